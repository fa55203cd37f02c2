/*
 * Hands out the report DAOs, each typed by its interface, and obtains every one of them from the
 * single embedded-database façade passed to the constructor. Each getter passes a concrete DAO
 * class to getDaoGenericoQueHerdaDeDaoAbstrato, casts the returned object to that class and
 * returns it as the interface. The factory keeps no state beyond the façade, so whether an
 * instance is reused between calls is decided by the façade, not here.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.dao.impls.DaoControleVisualizacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.dao.interfaces.IDaoControleVisualizacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBAlanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBAlanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBalanceteMensal;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOCentroCusto;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODemonsContabil;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODiario;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOHistoricoPadrao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOLivroRazao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOOutrasInformacoes;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAORazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOResultadoValidarContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOTermoAberuEncer;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOTermoVerificacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteMensal;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCentroCusto;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonsContabil;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDiario;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoHistoricoPadrao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoLivroRazao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoOutrasInformacoes;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoResultadoValidarContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoVerificacao;

public class FabricaDAORelatorios {
	
	/**
	 * Set only by the constructor and protected so subclasses reach the same façade. It is not
	 * checked for null, so a null façade shows up as a NullPointerException on the first getter
	 * call.
	 */
	protected BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAORelatorios(BDEmbutidoFachada fachadaBanco) {
		fachadaBDEmbutido = fachadaBanco;
	}

	/**
	 * @return fachadaBDEmbutido
	 */
	public BDEmbutidoFachada getFachadaBDEmbutido() {
		// Returns the same façade instance the constructor received, letting callers use the
		// embedded database directly alongside the DAOs.
		return fachadaBDEmbutido;
	}

	/*********************
	 * METODOS GERADORES DE DAOs
	 * 
	 *******************************/
	// -------------------------------------------------------------------------

	public IDaoPlanoDeContas getDaoPlanoDeContas() {
		// The cast names the concrete class rather than the interface, so the façade must return
		// exactly that class or a subclass; anything else fails with ClassCastException here,
		// before the caller gets the object. Every getter below follows this same pattern.
		return (DAOPlanoDeContas) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOPlanoDeContas.class);
	}
	
	public IDaoHistoricoPadrao getDaoHistoricoPadrao() {
		return (DAOHistoricoPadrao) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOHistoricoPadrao.class);
	}
	
	public IDaoCentroCusto getDaoCentroCusto() {
		return (DAOCentroCusto) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOCentroCusto.class);
	}
	
	public IDaoBalancoPatrimonial getDaoBalancoPatrimonial() {
		return (DAOBalancoPatrimonial) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBalancoPatrimonial.class);
	}
	
	public IDaoOutrasInformacoes getDaoOutrasInformacoes() {
		return (DAOOutrasInformacoes) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOOutrasInformacoes.class);
	}
	
	public IDaoTermoVerificacao getDaoTermoVerificacao() {
		return (DAOTermoVerificacao) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOTermoVerificacao.class);
	}
	
	public IDaoDre getDaoDre() {
		return (DAODre) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAODre.class);
	}

	public IDaoDemonsContabil getDaoDemonsContabil() {
		return (DAODemonsContabil) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAODemonsContabil.class);
	}
	
	/**
	 * The concrete class DAOTermoAberuEncer and the interface IDaoTermoAbertuEncer are distinct
	 * types spelled differently; the cast and the return type must each name its own type exactly
	 * as declared.
	 */
	public IDaoTermoAbertuEncer  getDaoTermoAbertuEncerl() {
		return (DAOTermoAberuEncer) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOTermoAberuEncer.class);
	}
	
	public IDaoDiario getDaoDiariol() {
		return (DAODiario) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAODiario.class);
	}
	
	public IDaoLivroRazao getDaoLivroRazao() {
		return (DAOLivroRazao) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOLivroRazao.class);
	}	
	
	/**
	 * Two separate DAO classes, DAOBAlanceteDiarioConta here and DAOBAlanceteDiarioData below, are
	 * each requested by their own class object, so neither getter returns the other's instance.
	 */
	public IDaoBalanceteDiarioConta getDaoBalanceteDiariolConta() {
		return (DAOBAlanceteDiarioConta) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBAlanceteDiarioConta.class);
	}
	
	public IDaoBalanceteDiarioData getDaoBalanceteDiariolData() {
		return (DAOBAlanceteDiarioData) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBAlanceteDiarioData.class);
	}
	
	public IDaoBalanceteMensal getDaoBalanceteMensal() {
		return (DAOBalanceteMensal) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBalanceteMensal.class);
	}
	
		public IDaoResultadoValidarContas getDaoResultadoValidarContas() {
		return (DAOResultadoValidarContas) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAOResultadoValidarContas.class);
	}
                public IDaoControleVisualizacao getDaoControleVisualizacao() {
		return (DaoControleVisualizacao) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DaoControleVisualizacao.class);
	}
                /**
                 * This concrete class and DaoControleVisualizacao are spelled with the Dao prefix
                 * rather than DAO; the cast must match the declared class name exactly or the code
                 * will not compile.
                 */
                public IDaoAssinaturaDadoAgregado getDaoAssinaturaDadoAgregado() {
		return (DaoAssinaturaDadoAgregado) fachadaBDEmbutido
				.getDaoGenericoQueHerdaDeDaoAbstrato(DaoAssinaturaDadoAgregado.class);
	}

    /**
     * Nothing here catches exceptions, so any failure inside the façade while building
     * DAORazaoAuxiliar propagates unchanged to the caller, as it does for every other getter.
     */
    public IDaoRazaoAuxiliar getDaoRazaoAuxiliar() {
        return (DAORazaoAuxiliar) fachadaBDEmbutido
                .getDaoGenericoQueHerdaDeDaoAbstrato(DAORazaoAuxiliar.class);
    }

}
