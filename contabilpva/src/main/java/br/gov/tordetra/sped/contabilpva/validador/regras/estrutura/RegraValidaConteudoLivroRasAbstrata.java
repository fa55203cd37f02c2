/*
 * Base for the RAS book I510 rules. It holds MOLDE_I510, a static map from each allowed I510 field
 * name to a MoldeCampo template giving type, size, decimal places and a mandatory flag. Subclasses
 * such as RegraRasI510RegistroInvalido check record values against its keys. Because the map and
 * its templates are static, they and the reference counters inside them are shared by every
 * instance of every subclass.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.HashMap;
import java.util.Map;

public abstract class RegraValidaConteudoLivroRasAbstrata extends ValidadorAbstrato {

	/**
	 * Classe que representa o molde dos campos do registro I510 do livro RAS
	 */
	protected static class MoldeCampo {

		/**
		 * Size and decimal places are kept as strings, with empty or null input stored as "0", so
		 * compara can compare them as text.
		 */
		private String tipo;
		private String tamanho;
		private String casasDecimais;
		private boolean obrigatorio;
		/**
		 * Counts incReferencia calls since creation or the last clearRef, while registro keeps the
		 * record from the latest call.
		 */
		private int numReferencias = 0;
		private Registro registro;
		
		public MoldeCampo (String tipo, String tamanho, String casasDecimais) {
			this.tipo = tipo;
			this.tamanho = Campo.verificaVazio(tamanho) ? "0" : tamanho;
			this.casasDecimais = Campo.verificaVazio(casasDecimais) ? "0" : casasDecimais;
			this.obrigatorio = false;
		}
		
		public MoldeCampo (String tipo, Integer tamanho, Integer casasDecimais, boolean obrigatorio) {
			this.tipo = tipo;
			this.tamanho = (tamanho == null) ? "0" : tamanho.toString();
			this.casasDecimais = (casasDecimais == null) ? "0" : casasDecimais.toString();
			this.obrigatorio = obrigatorio;
		}

		/**
		 * Compara o tipo, tamanho e a quantidade de casas decimais do molde.
		 * @param mol Molde a ser comparado
		 * @return true se forem iguais.
		 */
		public boolean compara(MoldeCampo mol) {
			
			// Type is compared ignoring case, and size and decimals as exact strings after the
			// other side's empty value is mapped to "0": ("N","19","2") matches ("n","19","2") but
			// not ("N","019","2").
			return ( this.tipo.equalsIgnoreCase(mol.getTipo()) &&
					 this.tamanho.equals(Campo.verificaVazio(mol.getTamanho()) ? "0" : mol.getTamanho()) &&
					 this.casasDecimais.equals(Campo.verificaVazio(mol.getCasasDecimais()) ? "0" : mol.getCasasDecimais())
			);
		}

		public void incReferencia(Registro reg) {
			this.numReferencias++;
			this.registro = reg;
		}
		
		/**
		 * Because templates live in the shared static map, counts persist across records and
		 * instances until this is called.
		 */
		public void clearRef() {
			this.numReferencias = 0;
			this.registro = null;
		}
		
		public int getNumReferencias() {
			return numReferencias;
		}

		public Registro getRegistro() {
			return registro;
		}

		public String getTipo() {
			return tipo;
		}

		public String getTamanho() {
			return tamanho;
		}

		public String getCasasDecimais() {
			return casasDecimais;
		}

		public boolean isObrigatorio() {
			return obrigatorio;
		}
	}

	/**
	 * Dados contendo o molde dos campos referente ao registro I510
	 */
	protected static final Map<String, MoldeCampo> MOLDE_I510 = new HashMap<String, MoldeCampo>();

	static 
	{
		// Fifteen of the 26 entries are marked mandatory; every N entry of size 19 has 2 decimal
		// places, and both DATA_ entries are typed C with size 8.
		MOLDE_I510.put("NAT_SUB_CNT", new MoldeCampo("C", 2, 0, true));
		MOLDE_I510.put("COD_SUB_CNT", new MoldeCampo("C", 20, 0, true));
		MOLDE_I510.put("COD_CCUS"   , new MoldeCampo("C", 20, 0, true));
		MOLDE_I510.put("CNPJ_INVTD" , new MoldeCampo("N", 14, 0, true));
		
		MOLDE_I510.put("COD_PATR_ITEM", new MoldeCampo("C", 10, 0, false));
		MOLDE_I510.put("QTD"          , new MoldeCampo("N", 15, 0, false));
		MOLDE_I510.put("IDENT_ITEM"   , new MoldeCampo("C", 30, 0, false));
		MOLDE_I510.put("DESCR_ITEM"   , new MoldeCampo("C", 50, 0, false));
		MOLDE_I510.put("DATA_RECT_INI", new MoldeCampo("C", 8, 0, false));
		MOLDE_I510.put("SLD_ITEM_INI" , new MoldeCampo("N", 19, 2, false));
		MOLDE_I510.put("IND_SLD_ITEM_INI", new MoldeCampo("C", 1, 0, false));
		MOLDE_I510.put("REAL_ITEM"     , new MoldeCampo("N", 19, 2, false));
		MOLDE_I510.put("IND_REAL_ITEM" , new MoldeCampo("C", 1, 0, false));
		MOLDE_I510.put("SLD_ITEM_FIN"  , new MoldeCampo("N", 19, 2, false));
		MOLDE_I510.put("IND_SLD_ITEM_FIN", new MoldeCampo("C", 1, 0, false));
		
		MOLDE_I510.put("SLD_SCNT_INI", new MoldeCampo("N", 19, 2, true));
		MOLDE_I510.put("IND_SLD_SCNT_INI", new MoldeCampo("C", 1, 0, true));
		MOLDE_I510.put("DEB_SCNT", new MoldeCampo("N", 19, 2, true));
		MOLDE_I510.put("CRED_SCNT", new MoldeCampo("N", 19, 2, true));
		MOLDE_I510.put("SLD_SCNT_FIN", new MoldeCampo("N", 19, 2, true));
		MOLDE_I510.put("IND_SLD_SCNT_FIN", new MoldeCampo("C", 1, 0, true));

		MOLDE_I510.put("DATA_LCTO", new MoldeCampo("C", 8, 0, true));
		MOLDE_I510.put("NR_LCTO", new MoldeCampo("C", 20, 0, true));
		MOLDE_I510.put("VLR_LCTO", new MoldeCampo("N", 19, 2, true));
		MOLDE_I510.put("IND_VLR_LCTO", new MoldeCampo("C", 1, 0, true));
		MOLDE_I510.put("IND_ADOC_INI", new MoldeCampo("C", 1, 0, true));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		// Subclasses inherit this empty array unless they override it.
		return new String[] {};
	}
}
