/*
 * Lists each external lookup table with its code, the package that groups it and the class that
 * implements it. getEnum finds a constant by its code. getTabelaExterna then uses reflection on
 * that constant's class to call a static no-argument accessor and return its single instance as an
 * ITabelaExterna. Any failure in that chain is rethrown through FabricaExcecao. The code is
 * mutable through setId, and a change is seen by every caller of the constant.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.ITabelaExterna;

import java.lang.reflect.Method;

/**
 * Constantes usadas para identificar o tabelas externas
 */
public enum EnumTabelasExternas {
	/**
	 * Each class listed here must have a public static no-argument obterUnicaInstancia or
	 * getSingleton that returns an ITabelaExterna. Otherwise getTabelaExterna fails at runtime
	 * rather than at compile time.
	 */
	TabelaUfSiglaNome("SPEDCONTABIL_UF", EnumPacotesTabelasExternas.Global, TabelaUfSiglaNome.class), 
	TabelaUfSiglaCodigo("SPEDCONTABIL_UF_NIRE", EnumPacotesTabelasExternas.Global, TabelaUfSiglaCodigo.class), 
	TabelaEntidade("SPEDCONTABIL_ENTIDADES", EnumPacotesTabelasExternas.Global, TabelaEntidade.class), 
	TabelaInicioPeriodo("SPEDCONTABIL_INDICADOR_INICIO_PERIODO", EnumPacotesTabelasExternas.Global, TabelaInicioPeriodo.class), 
	TabelaInstituicao("SPEDCONTABIL_INSTITUICOES", EnumPacotesTabelasExternas.Global, TabelaInstituicao.class), 
	TabelaNatureza("SPEDCONTABIL_NATUREZA", EnumPacotesTabelasExternas.Global, TabelaNatureza.class), 
	TabelaQualificacao("SPEDCONTABIL_QUALIFICACAO", EnumPacotesTabelasExternas.Global, TabelaQualificacao.class), 
	TabelaRelacionamento("SPEDCONTABIL_RELACIONAMENTOS", EnumPacotesTabelasExternas.Global, TabelaRelacionamento.class), 
	TabelaSituacao("SPEDCONTABIL_SITUACAO", EnumPacotesTabelasExternas.Global, TabelaSituacao.class), 
	TabelaPaises("SPEDCONTABIL_PAISES", EnumPacotesTabelasExternas.Global, TabelaPaises.class),
	TabelaMunicipios("SPEDCONTABIL_MUNICIPIOS", EnumPacotesTabelasExternas.Global, TabelaMunicipios.class),
	
	TabelaTipoDoc("SPEDCONTABIL_TIPO_DOC", EnumPacotesTabelasExternas.Global, TabelaTipoDoc.class), 
	TabelaTipoTermo("SPEDCONTABIL_TIPO_TERMO", EnumPacotesTabelasExternas.Global, TabelaTipoTermo.class), 
	/**
	 * The constant name, the class name and the code prefix differ here, so getNomeTabelaExterna
	 * returns "TabelaNaturezaSubConta", not the class or code name.
	 */
	TabelaNaturezaSubConta("SPEDECF_NATUREZA_SUBCONTA", EnumPacotesTabelasExternas.Global, TabelaNaturezaSubContaEcf.class), 
	TabelaTipoPlanoEcf("SPEDCONTABIL_TIPO_PLANO_REF", EnumPacotesTabelasExternas.Global, TabelaTipoPlanoEcf.class),
	
	TabelaQualifAssinante("SPEDCONTABIL_QUALIF_ASSINANTE", EnumPacotesTabelasExternas.Global, TabelaQualifAssinante.class),
	TabelaQualifAssinanteTermo("SPEDCONTABIL_QUALIF_ASSIN_TERMO", EnumPacotesTabelasExternas.Global, TabelaQualifAssinanteTermo.class),
	TabelaMotivoSubstituicao("SPEDCONTABIL_MOTIVO_SUBSTITUICAO", EnumPacotesTabelasExternas.Global, TabelaMotivoSubstituicao.class),
	
	/**
	 * Reference-account tables belong to the ContasRef package rather than Global.
	 */
	TabelaContasRefBacen("SPEDCONTABIL_CONTASREF_BACEN", EnumPacotesTabelasExternas.ContasRef, TabelaContasRefBacen.class), 
	TabelaContasRefSrf("SPEDCONTABIL_CONTASREF", EnumPacotesTabelasExternas.ContasRef, TabelaContasRefSrf.class), 
	TabelaContasRefSusep("SPEDCONTABIL_CONTASREF_SUSEP", EnumPacotesTabelasExternas.ContasRef, TabelaContasRefSusep.class), 
	TabelaContasRefTse("SPEDCONTABIL_CONTASREF_TSE", EnumPacotesTabelasExternas.ContasRef, TabelaContasRefTse.class), 
	
	/**
	 * All the dynamic tables from here down belong to the Dinamico package.
	 */
	TabelaDinamicaL100A("SPEDECF_DINAMICA_L100_A", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL100A.class), 
	TabelaDinamicaL100B("SPEDECF_DINAMICA_L100_B", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL100B.class), 
	TabelaDinamicaL100C("SPEDECF_DINAMICA_L100_C", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL100C.class), 
	TabelaDinamicaL300A("SPEDECF_DINAMICA_L300_A", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL300A.class), 
	TabelaDinamicaL300B("SPEDECF_DINAMICA_L300_B", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL300B.class), 
	TabelaDinamicaL300C("SPEDECF_DINAMICA_L300_C", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL300C.class), 
	TabelaDinamicaL300R("SPEDECF_DINAMICA_L300_R", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaL300R.class), 
	TabelaDinamicaP100("SPEDECF_DINAMICA_P100", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaP100.class), 
	TabelaDinamicaP150("SPEDECF_DINAMICA_P150", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaP150.class), 
	TabelaDinamicaP150R("SPEDECF_DINAMICA_P150_R", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaP150R.class),
	TabelaDinamicaS100("SPEDECF_DINAMICA_S100", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaS100.class), 
	TabelaDinamicaS150("SPEDECF_DINAMICA_S150", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaS150.class), 
	TabelaDinamicaU100A("SPEDECF_DINAMICA_U100_A", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU100A.class), 
	TabelaDinamicaU100B("SPEDECF_DINAMICA_U100_B", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU100B.class), 
	TabelaDinamicaU100C("SPEDECF_DINAMICA_U100_C", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU100C.class), 
	TabelaDinamicaU100D("SPEDECF_DINAMICA_U100_D", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU100D.class), 
	TabelaDinamicaU100E("SPEDECF_DINAMICA_U100_E", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU100E.class), 
	TabelaDinamicaU150A("SPEDECF_DINAMICA_U150_A", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU150A.class), 
	TabelaDinamicaU150B("SPEDECF_DINAMICA_U150_B", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU150B.class), 
	TabelaDinamicaU150C("SPEDECF_DINAMICA_U150_C", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU150C.class), 
	TabelaDinamicaU150D("SPEDECF_DINAMICA_U150_D", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU150D.class), 
	TabelaDinamicaU150E("SPEDECF_DINAMICA_U150_E", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaU150E.class),

	/**
	 * Declared after U150E, so these come last in values() and are scanned last by getEnum.
	 */
	TabelaDinamicaP100B("SPEDECF_DINAMICA_P100_B", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaP100B.class), 
	TabelaDinamicaP150B("SPEDECF_DINAMICA_P150_B", EnumPacotesTabelasExternas.Dinamico, TabelaDinamicaP150B.class), 
	;

	/**
	 * getEnum matches against this field, and setId can overwrite it.
	 */
	private String cod;
	private EnumPacotesTabelasExternas pacote;
	/**
	 * A raw Class gives no compile-time check that the class implements ITabelaExterna. A mismatch
	 * shows up only as a ClassCastException in getTabelaExterna.
	 */
	@SuppressWarnings("rawtypes")
	private Class classeDaTabela;

	EnumTabelasExternas(String cod, EnumPacotesTabelasExternas pacote,
			Class classeDaTabela) {
		this.cod = cod;
		this.pacote = pacote;
		this.classeDaTabela = classeDaTabela;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose code equals the
	 * argument exactly, case included. It returns null for an unknown code, so if two constants
	 * shared a code, only the first could ever be found.
	 */
	public static EnumTabelasExternas getEnum(String cod) {
		for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
			if (tabela.cod.equals(cod)) {
				return tabela;
			}
		}
		return null;
	}

	/**
	 * Returns null for an unknown code instead of throwing, so callers must check for null.
	 */
	public static ITabelaExterna getTabelaExterna(String cod) {
		try {
			Method metodoGetSingleton;
			final EnumTabelasExternas tabelaExterna = getEnum(cod);
			if (null == tabelaExterna) {
				return null;
			}
			@SuppressWarnings("rawtypes")
			final Class classeDaTabela = tabelaExterna.getClasseDaTabela();
			// A instância única é obtida por "obterUnicaInstancia" ou, na falta dele, por "getSingleton"
			try {
				// A null parameter-type array means a public method with no parameters, inherited
				// ones included.
				metodoGetSingleton = classeDaTabela.getMethod("obterUnicaInstancia", (Class[]) null);
			} catch (NoSuchMethodException e) {
				// Reached only when obterUnicaInstancia is absent. If getSingleton is also absent,
				// this NoSuchMethodException falls through to the outer catch.
				metodoGetSingleton = classeDaTabela.getMethod("getSingleton", (Class[]) null);
			}
			// invoke with a null target works only for a static method. An instance method would
			// throw, and so would a result that is not an ITabelaExterna; both are wrapped below.
			final ITabelaExterna tabela = (ITabelaExterna) metodoGetSingleton.invoke(null, (Object[]) null);
			return tabela;
		} catch (Exception e) {
			// The method declares no throws clause, so whatever FabricaExcecao returns must be
			// unchecked. Every reflection failure reaches the caller in that form.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	@SuppressWarnings("rawtypes")
	public Class getClasseDaTabela() {
		return classeDaTabela;
	}

	/**
	 * Returns the constant's name, such as "TabelaUfSiglaNome", not its code "SPEDCONTABIL_UF".
	 */
	public String getNomeTabelaExterna() {
		return this.toString();
	}
	
	public String getCod() {
		return cod;
	}

	/**
	 * Enum constants are single shared instances, so this changes the code for every user of the
	 * constant. Afterward, getEnum matches the new value and no longer finds the old one.
	 */
	public void setId(String id) {
		this.cod = id;
	}

	public EnumPacotesTabelasExternas getPacote() {
		return pacote;
	}
}
