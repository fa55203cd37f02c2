/*
 * Keeps one table per book type that maps a record id to its obligation level (obligatory,
 * optional or must not exist) and answers lookups by book code and record id. The constructor
 * fills the five per-book maps through overridable povoar methods and then links them under
 * one-letter codes in composicaoLivros. Subclasses change the rules by overriding a povoar method,
 * calling super, then adding or replacing entries. Any book code or record id missing from the
 * tables is answered as obligatory.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

import java.util.HashMap;

public class ComposicaoEscrituracaoE2001V1 {

	// Tabela de obrigatoriedade diferenciada pela composicao da escrituracao 
	protected HashMap<String, HashMap<String, EnumTipoObrigatoriedadeRegistro>> composicaoLivros;
	
	/**
	 * These are created at declaration, so they exist before the constructor body runs the povoar
	 * methods; the subclasses shown add to these same instances.
	 */
	protected HashMap<String, EnumTipoObrigatoriedadeRegistro> diarioGeral = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	protected HashMap<String, EnumTipoObrigatoriedadeRegistro> diarioResumido = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	protected HashMap<String, EnumTipoObrigatoriedadeRegistro> diarioAuxiliar = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	protected HashMap<String, EnumTipoObrigatoriedadeRegistro> balanceteDiario = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	protected HashMap<String, EnumTipoObrigatoriedadeRegistro> razaoAuxiliar = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	
	/**
	 * Overridable methods run from here, before a subclass's own field initializers run, so a
	 * subclass that needs a new map creates it inside its override, as E3001V1 does for its SCP
	 * table.
	 */
	public ComposicaoEscrituracaoE2001V1() {
		povoarObrigatoriedades();
		// Filling must come before linking, because linking stores whatever reference each field
		// holds at that moment; a map created while filling would otherwise be stored as null.
		criarComposicao();
	}

	
	protected void povoarObrigatoriedades() {

		povoarObrigatoriedadeDiarioGeral();
		povoarObrigatoriedadeDiarioResumido();
		povoarObrigatoriedadeDiarioAuxiliar();
		povoarObrigatoriedadeBalanceteDiario();
		povoarObrigatoriedadeRazaoAuxiliar();
		
	}
	
	
	/**
	 * Builds a new outer map on each call, so a subclass that overrides this must call super
	 * before adding its own codes or they are lost.
	 */
	protected void criarComposicao() {
		composicaoLivros = new HashMap<String, HashMap<String,EnumTipoObrigatoriedadeRegistro>>();
		
		// G = Diario Geral
		composicaoLivros.put("G", diarioGeral);

		// R = Diario Resumido
		composicaoLivros.put("R", diarioResumido);

		// A = Diario Auxiliar
		composicaoLivros.put("A", diarioAuxiliar);

		// B = Balancete Diario
		composicaoLivros.put("B", balanceteDiario);

		// Z = Razao Auxiliar
		composicaoLivros.put("Z", razaoAuxiliar);

	}
	
	/**
	 * General journal: I050, I150 and I200 are obligatory; I012, I015, I151, I300, I500, I510 and
	 * I550 must not exist; the rest are optional.
	 */
	protected void povoarObrigatoriedadeDiarioGeral() {
		diarioGeral .put("0150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioGeral .put("I012", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("I015", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("I020", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioGeral .put("I050", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioGeral .put("I052", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioGeral .put("I075", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioGeral .put("I150", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioGeral .put("I151", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("I200", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioGeral .put("I300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("I350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioGeral .put("I500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("I510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("I550", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioGeral .put("J800", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

	}

	/**
	 * Auxiliary ledger: I012, I015, I500, I510 and I550 are obligatory, while I020, I052, I151,
	 * I200, I300, I350 and J800 must not exist.
	 */
	protected void povoarObrigatoriedadeRazaoAuxiliar() {
		razaoAuxiliar .put("0150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		razaoAuxiliar .put("I012", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		razaoAuxiliar .put("I015", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		razaoAuxiliar .put("I020", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I050", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		razaoAuxiliar .put("I052", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I075", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		razaoAuxiliar .put("I150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		razaoAuxiliar .put("I151", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I200", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I500", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		razaoAuxiliar .put("I510", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		razaoAuxiliar .put("I550", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		razaoAuxiliar .put("J800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		
	}

	/**
	 * Daily trial balance: I300 is obligatory and I200 must not exist, the reverse of the general
	 * journal; this is the only base table where I151 is optional and 0150 must not exist.
	 */
	protected void povoarObrigatoriedadeBalanceteDiario() {
		balanceteDiario .put("0150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		balanceteDiario .put("I012", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I015", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I020", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I050", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		balanceteDiario .put("I052", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I075", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		balanceteDiario .put("I150", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		balanceteDiario .put("I151", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I200", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		balanceteDiario .put("I300", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		balanceteDiario .put("I350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		balanceteDiario .put("I510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		balanceteDiario .put("I550", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		balanceteDiario .put("J800", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		
		
	}
	/**
	 * Auxiliary journal: I012, I015, I050 and I200 are obligatory; I052, I350 and J800 must not
	 * exist, though all three are optional in the general journal.
	 */
	protected void povoarObrigatoriedadeDiarioAuxiliar() {
		diarioAuxiliar .put("0150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioAuxiliar .put("I012", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioAuxiliar .put("I015", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioAuxiliar .put("I020", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioAuxiliar .put("I050", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioAuxiliar .put("I052", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I075", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioAuxiliar .put("I150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioAuxiliar .put("I151", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I200", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioAuxiliar .put("I300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I550", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("J800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		
		
	}
	/**
	 * Summarized journal: same as the general journal except that I012 and I015 are obligatory
	 * rather than forbidden.
	 */
	protected void povoarObrigatoriedadeDiarioResumido() {
		diarioResumido .put("0150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioResumido .put("I012", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioResumido .put("I015", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioResumido .put("I020", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioResumido .put("I050", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioResumido .put("I052", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioResumido .put("I075", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioResumido .put("I150", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioResumido .put("I151", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioResumido .put("I200", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		diarioResumido .put("I300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioResumido .put("I350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioResumido .put("I500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioResumido .put("I510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioResumido .put("I550", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioResumido .put("J800", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

	}
	
	/**
	 * Two-level lookup that defaults to obligatory at both levels. On this class, ("G", "I020")
	 * gives optional, ("S", "I050") gives obligatory because S is not linked, and ("G", "I053")
	 * gives obligatory, but gives optional on E4001V1, which adds that entry. A null code or id
	 * finds no entry in the HashMap and also gives obligatory.
	 */
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(String tipoEscrituracao, String idRegistro) {
		HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadesLivro = composicaoLivros.get(tipoEscrituracao);
		if (obrigatoriedadesLivro == null)
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		EnumTipoObrigatoriedadeRegistro obrigatoriedadeLivroRegistro = obrigatoriedadesLivro.get(idRegistro);
		if (obrigatoriedadeLivroRegistro == null)
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		return obrigatoriedadeLivroRegistro;
	}
	
	
}
