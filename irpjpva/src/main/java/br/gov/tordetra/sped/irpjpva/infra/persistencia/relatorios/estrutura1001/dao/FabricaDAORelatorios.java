/*
 * Central place where report code obtains its data-access objects: each getter asks the
 * embedded-database facade passed at construction for one concrete DAO class and hands it back
 * typed as its interface. The facade is the only state and is also exposed through a getter.
 * Callers depend only on the interfaces, so replacing a concrete class means changing just its
 * getter here.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.impls.DaoControleVisualizacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoControleVisualizacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOContasReferenciais;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAODREContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAODREReferencial;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLacsParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLacsParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLalurParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLalurParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOOutrasInformacoes;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOPeriodos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAORegistros;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOResultadoValidarSaldosEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoContasReferenciais;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREReferencial;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoOutrasInformacoes;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoPeriodos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoRegistro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoResultadoValidarSaldosEcd;

public class FabricaDAORelatorios {

	/**
	 * Protected so subclasses can request further DAOs from the same facade; every getter reads
	 * it, so it must be non-null before any getter runs.
	 */
	protected BDEmbutidoFachada fachadaBDEmbutido;

	/**
	 * A null facade is accepted here but makes every DAO getter throw a NullPointerException on
	 * first use.
	 */
	public FabricaDAORelatorios(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	/**
	 * Returns the very facade instance the DAO getters draw from.
	 */
	public BDEmbutidoFachada getFachadaBDEmbutido() {
		return fachadaBDEmbutido;
	}

    /**
     * Every getter follows one pattern: the facade resolves the concrete class, the cast fixes its
     * static type, and the return widens it to the interface; if the facade gave back another
     * type, the cast would throw ClassCastException.
     */
    public IDaoResultadoValidarSaldosEcd getDaoResultadoValidarSaldosEcd(){
        return (DAOResultadoValidarSaldosEcd) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOResultadoValidarSaldosEcd.class);
    }

	/**
	 * This implementation's existeVisualizacaoNoBD closes its connection after each call, so it
	 * can be called repeatedly through the returned interface.
	 */
	public IDaoControleVisualizacao getDaoControleVisualizacao(){
		return (DaoControleVisualizacao) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoControleVisualizacao.class);
	}

	public IDaoOutrasInformacoes getDaoOutrasInformacoes(){
		return (DAOOutrasInformacoes) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOOutrasInformacoes.class);
	}

	/**
	 * Callers of this DAO receive JDBC result sets and are left to read them themselves.
	 */
	public IDaoPastasEFichas getDaoPastasEFichas(){
		return  (DAOPastasEFichas) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOPastasEFichas.class);
	}

	public IDaoPeriodos getDaoPeriodos(){
		return  (DAOPeriodos) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOPeriodos.class);
	}

	/**
	 * The Contabil and Referencial DRE variants are distinct classes with distinct interfaces, so
	 * each is fetched by its own getter.
	 */
	public IDaoDREContabil getDaoDreContabil(){
		return  (DAODREContabil) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODREContabil.class);
	}

	public IDaoDREReferencial getDaoDreReferencial(){
		return (DAODREReferencial) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODREReferencial.class);
	}

	/**
	 * Parte A and Parte B of Lalur and Lacs are split into four separate DAO classes, each
	 * resolved independently from the facade.
	 */
	public IDaoLalurParteA getDaoLalurParteA(){
		return (DAOLalurParteA) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOLalurParteA.class);
	}

	public IDaoLacsParteA getDaoLacsParteA(){
		return (DAOLacsParteA) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOLacsParteA.class);
	}

	public IDaoLalurParteB getDaoLalurParteB(){
		return (DAOLalurParteB) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOLalurParteB.class);
	}


	/**
	 * Adding a report DAO means importing its class and interface and writing one more getter in
	 * this same pattern.
	 */
	public IDaoContasReferenciais getDaoContasReferenciais(){
		return (DAOContasReferenciais) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOContasReferenciais.class);
	}

	public IDaoBalanceteContabil getDaoBalanceteContabil(){
		return (DAOBalanceteContabil) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBalanceteContabil.class);
	}

	public IDaoLacsParteB getDaoLacsParteB(){
		return (DAOLacsParteB) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOLacsParteB.class);
	}

    /**
     * Getter name and interface differ in number, so trace callers by the class DAORegistros
     * rather than by the interface name.
     */
    public IDaoRegistro getDaoRegistros() {
        return (DAORegistros) this.fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAORegistros.class);
    }
}
