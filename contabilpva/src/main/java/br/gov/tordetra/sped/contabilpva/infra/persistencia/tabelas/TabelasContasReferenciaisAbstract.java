/*
 * Picks and sets up the data source for the reference chart-of-accounts tables used in validation.
 * setItens reads COD_PLAN_REF from a record (I051 here, overridable), and a numeric code goes
 * through setDaoEspecifico to one of the caseN methods. Each caseN sets the DAO, registers the
 * tables it uses, copies the longest code size and passes the table an end-of-year validity date.
 * getAnoTabela builds the year suffix by walking down from the closing year of record 0000 until a
 * published table exists, never below 2014. enumTabelaExterna is shared state: it is overwritten
 * during registration and then read to build package codes and pick the year.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.dao.FabricaDAOTabelas;
import br.gov.tordetra.vepxml.comum.sped.excecao.ExcecaoTabelaExterna;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Date;
import java.util.Map;
import java.util.logging.Level;

/**
 * Classe abstrata enftica no gerenciamento das tabelas externas
 * das contas referenciais.
 *
 */
public abstract class TabelasContasReferenciaisAbstract extends TabelaExternaDinamicaRegistroBalanco {
	
	/*------------*/
	/* Atributos */
	/*------------*/
	@Inject
	protected IPersistencia persistencia;
	
	@Inject
	protected DescritorEscrituracao descritor;
	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	/**
	 * Holds the last table set by registrarTabelasUtilizadasNaValidacao or by a subclass.
	 * getAnoTabela dereferences it without a null check, so it must be set before the year is
	 * looked up.
	 */
	protected EnumTabelasExternas enumTabelaExterna;
	
	/*------------*/
	/*   Mtodos  */
	/*------------*/
	
	/**
	 * @return Retorna o cdigo do pacote da tabela externa do plano
	 * conforme informado no registro 0000.
	 */
	public String getCodigoPacote() {
		// The package code is the table's package plus the year suffix, for example the package
		// code followed by "_2016".
		return enumTabelaExterna != null ? enumTabelaExterna.getPacote().getCod() + getAnoTabela() : null;
	}
	
	/**
	 * @return Retorna o cdigo da tabela externa do plano.
	 */
	public String getCodigoTabela() {
		return enumTabelaExterna != null ? enumTabelaExterna.getCod() : null;
	}
	
	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		// Ao obter o plano pelo indice, se ocorrer alguma excecao
		// devido a leitura das tabelas, retorna null
		try {
			// The DAO is rebuilt before every lookup, so each read follows the plan code in the
			// current record.
			setItens();
			return super.getItem(indice);
		} catch (ExcecaoTabelaExterna e) {
			// A table read failure is turned into "no item" instead of reaching the caller.
			return null;
		}
	}
	
	@Override
	public IItemDataSourceComValidade getItem(String cod) {		
		// Ao obter o plano pelo codigo, se ocorrer alguma excecao
		// devido a leitura das tabelas, retorna null
		try {
			setItens();
			return super.getItem(cod);
		} catch (ExcecaoTabelaExterna e) {
			return null;
		}
	}
	
	/**
	 * Returns "_" plus the year of the table set to use. For a closing date in 2016, it tries
	 * 2016, then 2015, and so on, and stops at the first year for which SistemaTabelas has the
	 * table.
	 */
	protected String getAnoTabela() {
		Integer ano = null;
		try {
            // In the special situation the table of the year before the closing year is used.
            if (UtilRegistro.isSituacaoEspecial(sessao, persistencia, descritor)) {
                ano = getAnoDataFinEsc() - 1;
            } else {
                ano = getAnoDataFinEsc();
            }
		} catch (Exception e) {
			// If the year can't be read, the search starts from the lowest year used below.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			ano = 2014;
		}
		
		Tabela tab = null;
		// Procura por uma tabela referente ao ano (ou menor) que tenha a tabela de plano de contas referencial especificada  
		do { 
			// The post-decrement runs only when no table was found, so a hit keeps ano at the
			// matching year. With no hit at all, 2014 fails, 2014 > 2013 passes, 2013 is tried,
			// then 2013 > 2013 fails and ano ends at 2012.
			tab = SistemaTabelas.getTabela(enumTabelaExterna.getPacote().getCod() + "_" + ano, enumTabelaExterna.getCod());
		} while ((tab == null) && (ano-- > 2013));

		// Clamps every result below 2014 to 2014. This covers both the no-table case (2012) and a
		// starting year below 2014, for example 2010, which is checked once and then drops to
		// 2009.
		ano = (ano < 2014) ? 2014 : ano;
		
		// The leading underscore is part of the contract: configuraDataValidaCodigos strips it
		// with substring(1), and subclasses compare against "_2014".
		String anoUtilizado = "_" + ano;		
		return anoUtilizado;
	}
	
	protected Registro obterRegistro(String codRegistro) {
		return UtilRegistro.obterRegistro(sessao, persistencia, descritor, codRegistro);
	}
	
	protected void registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas ... tabelasExternas) {
		TabelasUtilizadasNaValidacao instancia = TabelasUtilizadasNaValidacao.getSingleton();
		for (EnumTabelasExternas tabela : tabelasExternas) {
			// Each iteration overwrites enumTabelaExterna so getCodigoTabela and getCodigoPacote
			// describe that table. After the loop it is left on the last table passed, which later
			// year lookups use.
			enumTabelaExterna = tabela;
			instancia.inserir(getCodigoTabela(), getCodigoPacote());
		}
	}

	/**
	 * Configura o DAO para a leitura da tabela externa a ser utilizada na validao.
	 */
	public void setItens() {	   
		// Defaults to I051. A subclass may read the plan code from another record, such as 0000.
		Registro registroCodPlanRef = obterRegistroCodPlanRef(); 

		// A missing record gives an empty string, which fails the check below and leads to
		// clearDao.
		String isCodePlanRefSet = registroCodPlanRef!=null?registroCodPlanRef.getCampo("COD_PLAN_REF").getValor():""; 
    		
		// An empty or non-numeric code leaves only the empty DAO, so lookups find nothing.
		if (!(Campo.verificaVazio(isCodePlanRefSet)) && (UtilString.isNumeric(isCodePlanRefSet))) {
			try {
				int codPlanRef = Integer.parseInt(isCodePlanRefSet);
		        setDaoEspecifico(codPlanRef);
			} catch (ExcecaoLeituraTabelaExterna e) {
				// The DAO is cleared before the read failure is rethrown as
				// ExcecaoAcessoPersistencia, so a failed setup never leaves a half-set DAO behind.
				clearDao();
				throw new ExcecaoAcessoPersistencia(e);
			} catch (ExcecaoTabelaExterna e) {
				// Other table errors are only logged, and the empty DAO is kept.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				clearDao();
			}			
		} else {
			clearDao();
		}		
	}
	
	protected Registro obterRegistroCodPlanRef() {
	    return obterRegistro("I051");
	}

	/**
	 * Deixa o Dao de forma a retornar apenas tabelas vazias ao realizar uma consulta.
	 */
	public void clearDao() {
		// The null dynamic DAO answers every query with an empty table.
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaNula());
	}

	/**
	 * Configura o DAO com a tabela especfica de acordo com o cdigo do plano passado.
	 *
	 * @param codPlanRef Cdigo do plano
	 * @throws ExcecaoLeituraTabelaExterna Exceo relacionada  leitura da tabela externa.
	 */
	public void setDaoEspecifico(int codPlanRef) throws ExcecaoLeituraTabelaExterna {
		FabricaDAOTabelas fabricaDaoTabelas = PersistenciaPVA.getSingleton().getFabricaDaoTabelas();
		// Plan codes 1 to 11 map to caseN of the same number. Any other value, zero or negative
		// included, clears the DAO and resets the longest code size to 0.
		switch (codPlanRef) {
			case 1:
				case1(fabricaDaoTabelas);
				break;
			case 2:
				case2(fabricaDaoTabelas);
				break;
			case 3:
				case3(fabricaDaoTabelas);
				break;
			case 4:
				case4(fabricaDaoTabelas);
				break;
			case 5:
				case5(fabricaDaoTabelas);
				break;
			case 6:
				case6(fabricaDaoTabelas);
				break;
			case 7:
				case7(fabricaDaoTabelas);
				break;
			case 8:
				case8(fabricaDaoTabelas);
				break;
			case 9:
				case9(fabricaDaoTabelas);
				break;
			case 10:
				case10(fabricaDaoTabelas);
				break;	
			case 11:
				case11(fabricaDaoTabelas);
				break;	
			default: // Se o cdigo no corresponde a nenhum plano vlido, deixa em branco.
				clearDao();
				tamanhoMaiorCodigo = 0;
		}
	}

	/**
	 * Every caseN keeps the same order. Registration must come before parametrizar, because
	 * configuraDataValidaCodigos calls getAnoTabela, which reads the enumTabelaExterna left by
	 * registration (here TabelaDinamicaL300A).
	 */
	protected void case1(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaL100AL300A());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaL100A, EnumTabelasExternas.TabelaDinamicaL300A);
		tamanhoMaiorCodigo = TabelaDinamicaL100AL300A.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaL100AL300A.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case2(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		// Same steps as case1, for the P100/P150 pair. The year comes from TabelaDinamicaP150, the
		// last table registered.
		setDao(fabricaDaoTabelas.getDaoDinamicaP100_P150());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaP100, EnumTabelasExternas.TabelaDinamicaP150);
		tamanhoMaiorCodigo = TabelaDinamicaP100P150.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaP100P150.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case3(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		// The year is looked up for TabelaDinamicaL300B, the last table registered.
		setDao(fabricaDaoTabelas.getDaoDinamicaL100BL300B());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaL100B, EnumTabelasExternas.TabelaDinamicaL300B);
		tamanhoMaiorCodigo = TabelaDinamicaL100BL300B.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaL100BL300B.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case4(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaL100CL300C());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaL100C, EnumTabelasExternas.TabelaDinamicaL300C);
		tamanhoMaiorCodigo = TabelaDinamicaL100CL300C.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaL100CL300C.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case5(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		// The U-series cases (5 to 9) differ only in the DAO and table pair. Their year lookup
		// uses the U150 table of the pair.
		setDao(fabricaDaoTabelas.getDaoDinamicaU100AU150A());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaU100A, EnumTabelasExternas.TabelaDinamicaU150A);
		tamanhoMaiorCodigo = TabelaDinamicaU100AU150A.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaU100AU150A.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case6(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaU100BU150B());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaU100B, EnumTabelasExternas.TabelaDinamicaU150B);
		tamanhoMaiorCodigo = TabelaDinamicaU100BU150B.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaU100BU150B.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case7(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaU100CU150C());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaU100C, EnumTabelasExternas.TabelaDinamicaU150C);
		tamanhoMaiorCodigo = TabelaDinamicaU100CU150C.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaU100CU150C.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case8(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaU100DU150D());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaU100D, EnumTabelasExternas.TabelaDinamicaU150D);
		tamanhoMaiorCodigo = TabelaDinamicaU100DU150D.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaU100DU150D.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case9(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaU100EU150E());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaU100E, EnumTabelasExternas.TabelaDinamicaU150E);
		tamanhoMaiorCodigo = TabelaDinamicaU100EU150E.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaU100EU150E.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case10(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		setDao(fabricaDaoTabelas.getDaoDinamicaP100BP150B());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaP100B, EnumTabelasExternas.TabelaDinamicaP150B);
		tamanhoMaiorCodigo = TabelaDinamicaP100BP150B.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaP100BP150B.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	protected void case11(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
		// The year is looked up for TabelaDinamicaS150, the last table registered.
		setDao(fabricaDaoTabelas.getDaoDinamicaS100_S150());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaS100, EnumTabelasExternas.TabelaDinamicaS150);
		tamanhoMaiorCodigo = TabelaDinamicaS100S150.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaS100S150.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

    /**
	 * Obtem a data valida dos codigos para o ano da tabela utilizada.
	 */
    protected Map<String, Object> configuraDataValidaCodigos() {
        // For "_2016" this builds "31122016", that is 31 December 2016. The date is also kept in
        // dataValidaDosCodigos, then turned into the validity settings map.
        Date dataFin = UtilData.converterDataSped2Date("3112" + getAnoTabela().substring(1));
        dataValidaDosCodigos = dataFin;
        return TabelaArquivoComValidade.getConfiguracoesDeDataValida(dataFin);
    }

	public String getCodigoMensagem() {
		// Always returns the same message code, whatever the plan or table.
		return "MSG_ERRO_TIPO_CAMPO";
	}
    
    protected Integer getAnoDataFinEsc() {
        Registro reg0000 = obterRegistro("0000");
        // DT_FIN is read as day, month, year, so substring(4) keeps the year: "31122016" gives
        // 2016. A missing record or a malformed date throws here, and getAnoTabela catches it and
        // falls back to 2014.
        return Integer.parseInt(reg0000.getCampo("DT_FIN").getValor().substring(4));
    }
}
