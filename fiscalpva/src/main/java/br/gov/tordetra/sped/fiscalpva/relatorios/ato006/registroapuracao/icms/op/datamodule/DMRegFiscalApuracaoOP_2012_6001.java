/*
 * Overrides DMRegFiscalApuracaoOP's adjustment-list getters so that each one runs a query whose id
 * comes from EnumQueriesApuracaoICMSOP_6001. Each override takes the same path. The inherited
 * obterProvedorParametrosDoXml turns the query id into a parameter provider, and the inherited DAO
 * executes it. CustomResultSet.getListDomainEnt then builds the list from that result and a fresh
 * entity instance. The debit-adjustments list is built from ValoresDemonstrativoAjustesOP, and the
 * other seven from ValoresDemonstrativoAjustesOPDesc. Any exception raised along the way, checked
 * or not, is rethrown wrapped in ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.op.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries.EnumQueriesApuracaoICMSOP_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustesOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustesOPDesc;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule.DMRegFiscalApuracaoOP;

import java.util.List;

public class DMRegFiscalApuracaoOP_2012_6001 extends DMRegFiscalApuracaoOP {

	/**
	 * Passes dao and the search id straight to DMRegFiscalApuracaoOP. The overrides below reach
	 * that DAO through getDao(), and any ExcecaoBanco the parent constructor throws reaches the
	 * caller unchanged.
	 */
	public DMRegFiscalApuracaoOP_2012_6001(IDaoRegistrosFiscaisApuracao dao, String parametro) throws ExcecaoBanco {
		super(dao, parametro);
	}

	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoAjustesDebito() throws ExcecaoBanco {
		// The null start value is never returned: the try either returns the built list or ends in
		// the catch, which throws.
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
		try {
			// @SuppressWarnings covers this cast to List<ValoresDemonstrativoAjustes>. Because of
			// erasure, only the List type is checked at run time, so a wrong element type would
			// surface only later, as ClassCastException where elements are read.
			listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVODOSAJUSTESDEBITOOP.getId())));
			
			return listaValoresDemonstrativoAjustes;
		} catch (Exception e) {
			// Catching Exception also wraps runtime failures, such as a NullPointerException from
			// getDao() or the mapping, so callers of this getter see only ExcecaoBanco.
			throw new ExcecaoBanco(e);
		}
		
	}

	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoAjustesCredito() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
		try {
			// Unlike the debit list, credit rows are built with a
			// ValoresDemonstrativoAjustesOPDesc instance, using the
			// DEMONSTRATIVODOSAJUSTESACREDITOOP query.
			listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVODOSAJUSTESACREDITOOP.getId())));
			
			return listaValoresDemonstrativoAjustes;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
		
	}

	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes()
			throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;
		try {
			// Same path as the credit list, with the query for estorno-de-crédito adjustments in
			// the sub-apurações.
			listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVOAJUSTESDEESTORNODECREDITONASSUBAPURACOES
									.getId())));
			
			return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativodosDedProvenientedeDocFiscais() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
		try {
			// Same path, with the query id
			// DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS.
			listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS
									.getId())));
			
			return listaValoresDemonstrativoAjustes;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneos() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
		try {
			// Same path, with the query id DEMONSTRATIVODEBITOSEXTEMPORANEOS;
			// getListDemonstrativoDebitosExtemporaneos2014 below differs only in its query id.
			listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVODEBITOSEXTEMPORANEOS.getId())));
			
			return listaValoresDemonstrativoAjustes;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais()
			throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;
		try {
			// The query id is the
			// DEMONSTRATIVOAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS_A6E2V1 constant, read
			// from the 6001 enum like the others.
			listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVOAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS_A6E2V1
									.getId())));
			
			return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneos2014() throws ExcecaoBanco { 
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;
		try {
			// Identical to getListDemonstrativoDebitosExtemporaneos except for the query id
			// DEMONSTRATIVODEBITOSEXTEMPORANEOS2014.
			listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = (List<ValoresDemonstrativoAjustes>) CustomResultSet.getListDomainEnt(
					new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVODEBITOSEXTEMPORANEOS2014.getId())));
			
			return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;
    	} catch (Exception e) {
    		throw new ExcecaoBanco(e);
    	}
	}
	
	@Override
	@SuppressWarnings("unchecked") 
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoResumoAjustesDebitosE110SubApuracoes () throws ExcecaoBanco { 
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;
		try {
			// Same path, with the query for the summary of E110 debit adjustments in the
			// sub-apurações; rows are built with ValoresDemonstrativoAjustesOPDesc.
			listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = (List<ValoresDemonstrativoAjustes>) CustomResultSet
					.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), getDao().executarConsultaComProvedorDeParametros(
							obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP_6001.DEMONSTRATIVORESUMOAJUSTESDEBITOE110SUBAPURACOES
									.getId())));
			
    		return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;
    	} catch (Exception e) {
    		throw new ExcecaoBanco(e);
    	}
	}

}
