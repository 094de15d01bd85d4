// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack {
	private final Material type;
	private int amount = 1;
	private Meta meta = new Meta();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	// a copy, as on a server; air has none
	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : meta.copy();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = ((Meta) itemMeta).copy();
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack item = new ItemStack(type);
		item.amount = amount;
		item.meta = meta.copy();
		return item;
	}

	@Override
	public String toString() {
		// Bukkit formats an ItemStack differently; the test's expected text follows this stub.
		return type + " x" + amount + " " + meta;
	}

	private static class Meta implements ItemMeta, PersistentDataContainer {
		private String name;
		private List<String> lore;
		private final List<Enchantment> enchants = new ArrayList<>();
		private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
		private final Map<String, Object> data = new LinkedHashMap<>();

		Meta copy() {
			Meta copy = new Meta();
			copy.name = name;
			copy.setLore(lore);
			copy.enchants.addAll(enchants);
			copy.flags.addAll(flags);
			copy.data.putAll(data);
			return copy;
		}

		public String getDisplayName() {
			return name;
		}

		public void setDisplayName(String name) {
			this.name = name;
		}

		public List<String> getLore() {
			return lore == null ? null : new ArrayList<>(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<>(lore);
		}

		public boolean hasEnchants() {
			return !enchants.isEmpty();
		}

		public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
			// The level is ignored and a repeat enchantment is added again; Bukkit keeps one level
			// per enchantment.
			return enchants.add(ench);
		}

		public void addItemFlags(ItemFlag... itemFlags) {
			flags.addAll(List.of(itemFlags));
		}

		public PersistentDataContainer getPersistentDataContainer() {
			return this;
		}

		public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
			// The type is ignored here; Bukkit converts the value through it.
			data.put(key.toString(), value);
		}

		@SuppressWarnings("unchecked")
		public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
			return (Z) data.get(key.toString());
		}

		@Override
		public String toString() {
			return "name=" + name + " lore=" + lore + (hasEnchants() ? " enchanted" : "") + " flags=" + flags + " data=" + data;
		}
	}
}
