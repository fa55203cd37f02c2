/*
 * Loads the E300 DIFAL/FCP apuração records for one parameter id and turns them into report data:
 * a fixed list of labelled value rows for the report body, plus a set of demonstrativo objects,
 * each filled from its own query. Every query runs through the shared DAO. Each receives a
 * parameter provider carrying the id under ID_PARAMETRO and the query identifier under
 * DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY. The constructor fetches the apuração list once
 * and caches it in a field, while each demonstrativo list is queried again on every call. SQL
 * failures reach callers wrapped in ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesApuracoesDIFAL;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011.queries.EnumQueriesApuracoesDIFAL_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade.ApuracaoDIFAL_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade.CorpoRelatorioApuracaoICMS_DIFAL_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade.DemonstrativoDifal_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade.ValoresDemonstrativosDifal_Ato011;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classse que provê acesso à dados do xml com as querys de acesso no banco de dados 
 * para obter as informações utilizadas no lay-out do PVA.
 */
public class DM_DIFAL_FCP_Ato011 {		
	
	/**
	 * Cache of the E300 records. It is null only until the first call of getListaApuracaoDIFAL,
	 * which the constructor makes; existeApuracaoDIFAL reads this field directly on that basis.
	 */
	private List<ApuracaoDIFAL_Ato011> listaApuracaoDIFAL = null;
	/**
	 * Public key under which idParametro is added to every parameter provider built in this class.
	 */
	public static final String ID_PARAMETRO = "idParametro";		
	/**
	 * Parameter id added to every query. It is read each time a provider is built, so a later
	 * setIdParametro changes the demonstrativo queries but not the apuração list already cached.
	 */
	private String idParametro;
	/**
	 * DAO that runs every query here; the constructor sets it and there is no setter.
	 */
	private IDaoRegistrosFiscaisApuracao dao;
	
	/**
	 * Stores the DAO and id, then loads the apuração list at once, so a database failure surfaces
	 * here as ExcecaoBanco instead of on a later call.
	 */
	public DM_DIFAL_FCP_Ato011(IDaoRegistrosFiscaisApuracao pDao, String pIdParametro) throws ExcecaoBanco {
		dao = pDao;
		setIdParametro(pIdParametro);
		// The returned list is discarded; the call only fills the listaApuracaoDIFAL cache that
		// later methods read. It must come after both assignments above, because the query uses
		// dao and idParametro.
		getListaApuracaoDIFAL();
	}
	
	public String getIdParametro() {
		return idParametro;
	}

	/**
	 * Only stores the id; it does not reload the cached apuração list.
	 */
	public void setIdParametro(String pIdParametro) {
		this.idParametro = pIdParametro;
	}

	public IDaoRegistrosFiscaisApuracao getDao() {
		return dao;
	}					

	/**
	 * Lazily loads the E300 records. On the first call it builds a provider with the id and the
	 * E300 listing query, runs it through the DAO and maps the result with CustomResultSet. Later
	 * calls return the same cached list without touching the database.
	 */
	public List<ApuracaoDIFAL_Ato011> getListaApuracaoDIFAL() throws ExcecaoBanco {
		if(listaApuracaoDIFAL == null) {
			// The field becomes an empty list before the query runs. If the query then throws, the
			// field stays non-null and empty, and later calls return that empty list without
			// querying again.
			listaApuracaoDIFAL = new ArrayList<ApuracaoDIFAL_Ato011>(); 		
			
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro(ID_PARAMETRO, getIdParametro());
			// Same two parameters that obterProvedorParametrosDoXml builds, but the query id here
			// comes from EnumQueriesApuracoesDIFAL, not from the Ato011 query enum used by the
			// demonstrativo lists.
			provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, EnumQueriesApuracoesDIFAL.LISTAR_TODAS_APURACOES_DIFAL_E300.getId());
			try {							
				// The list returned by getListDomainEnt is cast without a type check; an
				// SQLException from the query or the mapping is rethrown as ExcecaoBanco below.
				listaApuracaoDIFAL = (List<ApuracaoDIFAL_Ato011>) CustomResultSet.getListDomainEnt(new ApuracaoDIFAL_Ato011(), dao.executarConsultaComProvedorDeParametros(provedor));			
			} catch (SQLException e) {
				throw new ExcecaoBanco(e);
			}			
		}		
		// Returns the cached list itself, so changes a caller makes to it are seen by later calls
		// and by getListaCorpoRelatorioDifal.
		return listaApuracaoDIFAL;
	}		
	
	/**
	 * Reads the field directly rather than through the getter, relying on the constructor having
	 * filled it. Call this before getListaCorpoRelatorioDifal, which fails on an empty list.
	 */
	public boolean existeApuracaoDIFAL() {
		return (listaApuracaoDIFAL.size() > 0);
	}
	
	/**
	 * Builds a new provider on each call with the current idParametro and the given query
	 * identifier, so every demonstrativo query receives the same id.
	 */
	public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String pIdentificadorQuery) throws ExcecaoBanco {		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro(ID_PARAMETRO, getIdParametro());
		provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, pIdentificadorQuery);		
		return provedor;
	}	
	
	/**
	 * Monta o corpo do relatório de apuração DIFAL/FCP a partir do primeiro
	 * registro E300, incluindo a IE do registro no cabeçalho.
	 * 
	 * @throws ExcecaoBanco
	 */
	public List<CorpoRelatorioApuracaoICMS_DIFAL_Ato011> getListaCorpoRelatorioDifal() throws ExcecaoBanco {		
		// Twenty rows are built, ten for ICMS origem/destino and then ten for FCP. Each pairs a
		// fixed label with one field of the record and the same header text.
		List<CorpoRelatorioApuracaoICMS_DIFAL_Ato011> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS_DIFAL_Ato011>();
		// Only the first record is used, and any further E300 records are ignored. An empty list
		// makes get(0) throw IndexOutOfBoundsException, so existeApuracaoDIFAL should be true
		// before this is called.
		ApuracaoDIFAL_Ato011 apuracaoDifal = getListaApuracaoDIFAL().get(0);
		
		// Only the codes "0" and "1" get a description; null or any other value leaves the
		// indicator text empty in the header.
		String indicadorMovimentacao = "";
		if (apuracaoDifal.getIND_MOV_DIFAL() != null) {
		   if (apuracaoDifal.getIND_MOV_DIFAL().equals("0"))
		   	   indicadorMovimentacao = " 0 -  Sem operações com ICMS Diferencial de alíquota da UF de Origem/Destino";
		   else if (apuracaoDifal.getIND_MOV_DIFAL().equals("1"))
		   	         indicadorMovimentacao = " 1 -  Com operações de ICMS Diferencial de alíquota da UF de Origem/Destino";
		}
		
		// ieSt only matters when IE_ST is non-null, because the header below checks getIE_ST()
		// itself before appending the inscription segment.
		String ieSt = "";
		if (apuracaoDifal.getIE_ST() != null)
			ieSt = apuracaoDifal.getIE_ST();
				
		// Header repeated on every row, split by two line breaks into period, UF/inscription and
		// indicator. With UF "SP", IE_ST null and IND_MOV_DIFAL "1", the middle line is " UF
		// DIFAL: SP" with no inscription segment. The last line is then "INDICADOR DE
		// MOVIMENTAÇÃO:  1 -  Com operações..." with two spaces, because the description starts
		// with one.
		String dataApuracao = ("PERÍODO DE APURAÇÃO: "+ Formatador.dateParaString(apuracaoDifal.getDT_INI()) + " a " + Formatador.dateParaString(apuracaoDifal.getDT_FIN())+ "\n UF DIFAL: "
				+ apuracaoDifal.getUF() + (apuracaoDifal.getIE_ST() == null ? "" : " INSCRIÇÃO ESTADUAL DIFAL:" + ieSt) + "\nINDICADOR DE MOVIMENTAÇÃO: " + indicadorMovimentacao);
											
		// Row order is the order of the returned list. Values go in exactly as the record returns
		// them, with no null check or arithmetic, so a null field reaches its row unchanged.
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor do saldo credor do período anterior - ICMS origem/destino", apuracaoDifal.getVL_SLD_CRED_ANT_DIFAL(), dataApuracao));		
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos débitos por saídas e prestações - ICMS origem/destino", apuracaoDifal.getVL_TOT_DEBITOS_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos ajustes - outros débitos e estornos de créditos - ICMS origem/destino", apuracaoDifal.getVL_OUT_DEB_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos créditos por entradas - ICMS origem/destino", apuracaoDifal.getVL_TOT_CREDITOS_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos ajustes - outros créditos e estornos de débitos - ICMS origem/destino", apuracaoDifal.getVL_OUT_CRED_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total do saldo devedor antes das deduções - ICMS origem/destino", apuracaoDifal.getVL_SLD_DEV_ANT_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total das deduções - ICMS origem/destino", apuracaoDifal.getVL_DEDUCOES_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor recolhido ou a recolher - ICMS origem/destino", apuracaoDifal.getVL_RECOL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Saldo credor a transportar para o período seguinte - ICMS origem/destino", apuracaoDifal.getVL_SLD_CRED_TRANSPORTAR(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor recolhido ou a recolher, extra-apuração - ICMS origem/destino", apuracaoDifal.getDEB_ESP_DIFAL(), dataApuracao));
		// FCP rows start here and mirror the ten ICMS origem/destino rows above, label for label
		// and in the same order.
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor do saldo credor do período anterior - FCP", apuracaoDifal.getVL_SLD_CRED_ANT_FCP(), dataApuracao));		
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos débitos por saídas ou prestações - FCP", apuracaoDifal.getVL_TOT_DEB_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos ajustes - outros débitos e estornos de créditos - FCP", apuracaoDifal.getVL_OUT_DEB_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos créditos por entradas - FCP", apuracaoDifal.getVL_TOT_CRED_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total dos ajustes - outros créditos e estornos de débitos - FCP", apuracaoDifal.getVL_OUT_CRED_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total do saldo devedor antes das deduções -  FCP", apuracaoDifal.getVL_SLD_DEV_ANT_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor total das deduções - FCP", apuracaoDifal.getVL_DEDUCOES_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor recolhido ou a recolher - FCP", apuracaoDifal.getVL_RECOL_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Saldo credor a transportar para o período seguinte - FCP ", apuracaoDifal.getVL_SLD_CRED_TRANSPORTAR_FCP(), dataApuracao));
	    // The last of the twenty rows; the list always has this fixed length, whatever the values
	    // are.
	    listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL_Ato011("Valor recolhido ou a recolher, extra-apuração - FCP", apuracaoDifal.getDEB_ESP_FCP(), dataApuracao));		
		return listaCorpoRelatorio;
	}
	
	/**
	 * Wraps the DIFAL credit-adjustment rows in a demonstrativo with its display labels. Every
	 * DIFAL demonstrativo here sets third character "2", and every FCP one sets "3".
	 */
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalAjustesCreditoDIFAL() throws ExcecaoBanco {	
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();
	    demonstrativo.setTerceiroCaracter("2");
	    // The fourth-character text separates the demonstrativo kinds here: "2 ou 3" for credit
	    // adjustments, "0 ou 1" for debit adjustments, "4" for deductions and "5" for special
	    // debits.
	    demonstrativo.setQuartoCaracter("2 ou 3");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES CRÉDITOS DIFAL");
	    demonstrativo.setTituloTotal("TOTAL DE AJUSTES A CRÉDITO");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalAjustesCreditoDIFAL());
	    return demonstrativo;
	}
		
		
	/**
	 * Runs the DIFAL credit-adjustment query for the current id on every call, with no caching.
	 * The empty list created first is always replaced by the query result, or dropped when the
	 * query throws.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoValorTotalAjustesCreditoDIFAL() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativosDifal_Ato011>();				
		try {						
		    // Same mapping and unchecked cast as the apuração list, but with the provider from
		    // obterProvedorParametrosDoXml and an Ato011 query identifier.
		    listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL_ATO_011.getId())));
		    return listaValoresDemonstrativoAjustes;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}	
	
	/**
	 * FCP counterpart of the DIFAL credit demonstrativo: same fourth-character text and total
	 * title, with third character "3".
	 */
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalAjustesCreditoFCP() throws ExcecaoBanco {	
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();
	    demonstrativo.setTerceiroCaracter("3");
	    demonstrativo.setQuartoCaracter("2 ou 3");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES CRÉDITOS FCP");
	    demonstrativo.setTituloTotal("TOTAL DE AJUSTES A CRÉDITO");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalAjustesCreditoFCP());
	    return demonstrativo;
	}
		
		
	/**
	 * Same flow as the DIFAL credit list; only the query identifier differs.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoValorTotalAjustesCreditoFCP() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativosDifal_Ato011>();				
		try {						
		    listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_FCP_ATO_011.getId())));
		    return listaValoresDemonstrativoAjustes;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}
		
	/**
	 * Debit-adjustment demonstrativo for DIFAL. Its fourth-character text "0 ou 1" sets it apart
	 * from the credit one, which uses "2 ou 3".
	 */
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalAjustesDebitoDIFAL() throws ExcecaoBanco {
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTerceiroCaracter("2");
	    demonstrativo.setQuartoCaracter("0 ou 1");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO DIFAL");
	    demonstrativo.setTituloTotal("VALOR TOTAL DOS AJUSTES A DÉBITO DIFAL");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalAjustesDebitoDIFAL());	 
	    return demonstrativo;
	}
		
	/**
	 * Unlike the credit and deduction lists, this one catches Exception. Runtime failures from the
	 * DAO or the mapping are therefore wrapped in ExcecaoBanco too, not only SQLException.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoValorTotalAjustesDebitoDIFAL() throws ExcecaoBanco {	
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativoDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();				
		try {						
		   listaValoresDemonstrativoDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL_ATO_011.getId())));
		   return listaValoresDemonstrativoDifal;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}		
	}
		
	/**
	 * FCP debit demonstrativo, following the DIFAL one with third character "3" and FCP titles.
	 */
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalAjustesDebitoFCP() throws ExcecaoBanco {
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTerceiroCaracter("3");
	    demonstrativo.setQuartoCaracter("0 ou 1");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO FCP");
	    demonstrativo.setTituloTotal("VALOR TOTAL DOS AJUSTES A DÉBITO FCP");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalAjustesDebitoFCP());	 
	    return demonstrativo;
	}
		
	/**
	 * Catches Exception like the DIFAL debit list, so any failure reaches the caller as
	 * ExcecaoBanco.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoValorTotalAjustesDebitoFCP() throws ExcecaoBanco {	
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativoDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();				
		try {						
		   listaValoresDemonstrativoDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_FCP_ATO_011.getId())));
		   return listaValoresDemonstrativoDifal;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}		
	}
		
	//Demonstrativo das deduções DIFAL
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalDeducoesDifal() throws ExcecaoBanco {
	    // Deduction demonstrativo for DIFAL: third character "2" and fourth "4", with rows from
	    // the deduction query.
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTerceiroCaracter("2");
	    demonstrativo.setQuartoCaracter("4");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DAS DEDUÇÕES DIFAL");
	    demonstrativo.setTituloTotal("TOTAL DAS DEDUÇÕES DIFAL");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalDeducoesDIFAL());		
	    return demonstrativo;
	}
		
	/**
	 * Catches only SQLException, so a runtime exception from the DAO or the mapping reaches the
	 * caller unwrapped.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoValorTotalDeducoesDIFAL() throws ExcecaoBanco {		
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();
		try {
			listaValoresDemonstrativosDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL_ATO_011.getId())));							
			return listaValoresDemonstrativosDifal;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}								
	}
		
	//Demonstrativo das deduções FCP 
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalDeducoesFCP() throws ExcecaoBanco {
	    // FCP deduction demonstrativo: third character "3", fourth "4".
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTerceiroCaracter("3");
	    demonstrativo.setQuartoCaracter("4");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DAS DEDUÇÕES FCP");
	    demonstrativo.setTituloTotal("TOTAL DAS DEDUÇÕES FCP");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalDeducoesFCP());		
	    return demonstrativo;
	}
		
	/**
	 * Same as the DIFAL deduction list except for the query identifier; it also catches only
	 * SQLException.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoValorTotalDeducoesFCP() throws ExcecaoBanco {		
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();
		try {
			listaValoresDemonstrativosDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_FCP_ATO_011.getId())));							
			return listaValoresDemonstrativosDifal;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}								
	}				

	//Demonstrativo dos debitos especiais
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalDebitosEspeciaisDIFAL() throws ExcecaoBanco {
	    // Special-debit demonstrativo for DIFAL: third character "2" and fourth "5".
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTerceiroCaracter("2");
	    demonstrativo.setQuartoCaracter("5");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DE DÉBITOS ESPECIAIS DIFAL");
	    demonstrativo.setTituloTotal("TOTAL DE DÉBITOS ESPECIAIS DIFAL");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoDebitosEspeciaisDIFAL());		
	    return demonstrativo;	
	}
		
	/**
	 * Catches Exception, as the debit lists do, so any failure is wrapped in ExcecaoBanco.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoDebitosEspeciaisDIFAL() throws ExcecaoBanco {			
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();
		try {			
			listaValoresDemonstrativosDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL_ATO_011.getId())));
			return listaValoresDemonstrativosDifal;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}		
	}
		
	/**
	 * FCP special-debit demonstrativo: third character "3", fourth "5".
	 */
	public DemonstrativoDifal_Ato011 getDemonstrativoValorTotalDebitosEspeciaisFCP() throws ExcecaoBanco {
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTerceiroCaracter("3");
	    demonstrativo.setQuartoCaracter("5");
	    demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DE DÉBITOS ESPECIAIS FCP");
	    demonstrativo.setTituloTotal("TOTAL DE DÉBITOS ESPECIAIS FCP");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoDebitosEspeciaisFCP());		
	    return demonstrativo;
	}
		
	/**
	 * Same flow as the DIFAL special-debit list, differing only in the query identifier.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoDebitosEspeciaisFCP() throws ExcecaoBanco {			
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();
		try {			
			listaValoresDemonstrativosDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_FCP_ATO_011.getId())));
			return listaValoresDemonstrativosDifal;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}		
	}		
	
	//Demonstrativo dos debitos extemporaneos
	public DemonstrativoDifal_Ato011 getDemonstrativoDebitosExtemporaneosDIFAL() throws ExcecaoBanco {
	    // Sets no third or fourth character, so both keep whatever value a new
	    // DemonstrativoDifal_Ato011 starts with. This single demonstrativo covers DIFAL and FCP
	    // together; there is no separate FCP variant here.
	    DemonstrativoDifal_Ato011 demonstrativo = new DemonstrativoDifal_Ato011();	
	    demonstrativo.setTitulo("DEMONSTRATIVO DOS DÉBITOS EXTEMPORÂNEOS DIFAL/FCP - proveniente de documentos fiscais");
	    demonstrativo.setTituloTotal("TOTAL DOS DÉBITOS EXTEMPORÂNEOS DIFAL/FCP");
	    demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoDebitosExtemporaneosDIFAL());		
	    return demonstrativo;
	}	
			
	/**
	 * Runs the extemporaneous-debit query on every call and catches only SQLException, like the
	 * deduction lists.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListDemonstrativoDebitosExtemporaneosDIFAL() throws ExcecaoBanco {		
		List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal_Ato011>();
		try {
			// Uses the one Ato011 query identifier for extemporaneous debits from fiscal
			// documents; the rows are mapped the same way as in the other demonstrativo lists.
			listaValoresDemonstrativosDifal = (List<ValoresDemonstrativosDifal_Ato011>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal_Ato011(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL_Ato011.DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_FCP_PROV_DOCS_FISCAIS_ATO011.getId())));			
						
			return listaValoresDemonstrativosDifal;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}			
	}
}
