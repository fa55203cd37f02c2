/*
 * Adds a sixth table, under book code S, on top of the E4001V1 rules, so lookups for S stop
 * defaulting to obligatory. It hooks into both constructor steps: filling creates and populates
 * the SCP map, then linking registers it after the five inherited codes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

import java.util.HashMap;

public class ComposicaoEscrituracaoE3001V1 extends ComposicaoEscrituracaoE4001V1 {
	
	/**
	 * Left without an initializer, so the map assigned while the base constructor runs is kept; an
	 * initializer here would run afterwards and overwrite the field.
	 */
	protected HashMap<String, EnumTipoObrigatoriedadeRegistro> escrituracaoSCP;
	
	@Override
	protected void povoarObrigatoriedades() {
		super.povoarObrigatoriedades();
		povoarObrigatoriedadeEscrituracaoSCP();
	}
	
	@Override
	protected void criarComposicao() {
		// super rebuilds the outer map, so S has to be put afterwards or it would be discarded.
		super.criarComposicao();
		// S = Escrituracao da SCP
		composicaoLivros.put("S", escrituracaoSCP);
	}
	
	protected void povoarObrigatoriedadeEscrituracaoSCP() {
		
		escrituracaoSCP = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		
		// Same entries as the general journal in E4001V1, including optional I053 and I157; J005
		// is absent because this hierarchy does not pass through ComposicaoEscrituracao.
		escrituracaoSCP.put("0150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I012", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("I015", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("I020", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I050", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		escrituracaoSCP.put("I052", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I053", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I075", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I150", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		escrituracaoSCP.put("I151", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("I157", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I200", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		escrituracaoSCP.put("I300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("I350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		escrituracaoSCP.put("I500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("I510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("I550", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		escrituracaoSCP.put("J800", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

	}
	
}
