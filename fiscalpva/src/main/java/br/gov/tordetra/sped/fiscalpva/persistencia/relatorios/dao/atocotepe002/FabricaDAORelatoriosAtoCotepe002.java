/*
 * Supplies the report DAOs through one embedded-database facade held from construction. Each
 * getter asks the facade for an instance of a concrete DAO class that extends the abstract DAO
 * base. It casts the returned object to that class or to its interface and returns it typed as the
 * interface, so callers depend only on the interfaces. Nothing is cached here; whether repeated
 * calls share an instance is up to the facade. The facade itself is also exposed, so callers can
 * work with the same facade the DAOs come from.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAOApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAOConvenioIcms;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAODocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAODocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoOpCartaoCreditoDebito;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosControlCredFiscais;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConvenioIcms;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoOpCartaoCreditoDebito;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosControlCredFiscais;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoValorAgregado;

public class FabricaDAORelatoriosAtoCotepe002 {

    /**
     * This is the single source for every DAO below; it is set once in the constructor and never
     * reassigned in this class.
     */
    private BDEmbutidoFachada fachadaBDEmbutido;

    /**
     * A null facade is accepted without a check and surfaces as a NullPointerException on the
     * first getter call.
     */
    public FabricaDAORelatoriosAtoCotepe002(BDEmbutidoFachada fachadaBanco) {
        this.fachadaBDEmbutido = fachadaBanco;
    }

    /**
     * Lets callers reach the same facade the DAOs are obtained from, for example to run queries
     * outside them.
     */
    public BDEmbutidoFachada getFachadaBDEmbutido() {
        return fachadaBDEmbutido;
    }

    public IDaoDocumentosFiscaisEntrada getDaoRegistrosFiscaisEntrada() {
        // The cast checks only the returned object's runtime type. If the facade handed back
        // another class, a ClassCastException would be thrown here rather than at the caller.
        return (DAODocumentosFiscaisEntrada) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODocumentosFiscaisEntrada.class);
    }

    public IDaoDocumentosFiscaisSaida getDaoRegistrosFiscaisSaida() {
        // Input and output documents use separate DAO classes, so each query set lives in its own
        // implementation.
        return (DAODocumentosFiscaisSaida) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODocumentosFiscaisSaida.class);
    }

    public IDaoRegistrosFiscaisApuracao getDaoRegistrosFiscaisApuracaoICMS() {
        // Getter names do not always match the DAO names, as here and in
        // getDAORegistrosExportacao, so search by the class when tracing a caller.
        return (DaoRegistrosFiscaisApuracao) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoRegistrosFiscaisApuracao.class);
    }

    public IDaoConsolidacaoIPI getDaoConsolidacaoIPI() {
        return (DaoConsolidacaoIPI) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoConsolidacaoIPI.class);
    }

    public IDaoApuracoes getDaoApuracoes() {
        return (DAOApuracoes) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOApuracoes.class);
    }

    /**
     * Getters mix Dao and DAO prefixes, and callers must use the exact casing shown.
     */
    public IDaoRegistrosInventario getDAORegistrosInventario() {
        return (DaoRegistrosInventario) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoRegistrosInventario.class);
    }

    public IDaoRegistrosInfoExportacao getDAORegistrosExportacao() {
        return (DaoRegistrosInfoExportacao) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoRegistrosInfoExportacao.class);
    }

    public IDaoRegistrosControlCredFiscais getDaoRegistrosControlCredFiscais() {
        return (DaoRegistrosControlCredFiscais) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoRegistrosControlCredFiscais.class);
    }

    public IDaoMovimentacaoCombustiveis getDaoMovimentacaoCombustiveis() {
        return (DaoMovimentacaoCombustiveis) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoMovimentacaoCombustiveis.class);
	}
    
    public IDaoValorAgregado getDaoValorAgregado() {
        return (DaoValorAgregado) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoValorAgregado.class);
	}

    public IDaoNfEnerEletricaOi getDaoNfEnerEletricaOi() {
    	return (DaoNfEnerEletricaOi) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoNfEnerEletricaOi.class);
    }
    
    public IDaoOpCartaoCreditoDebito getDaoOpCartaoCreditoDebito() {
    	// Unlike the getters above, this one casts straight to the interface. Callers see no
    	// difference, because the return type is the interface either way.
    	return (IDaoOpCartaoCreditoDebito) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoOpCartaoCreditoDebito.class);
    }

    public IDaoConvenioIcms getDAOConvenioIcms() {
    	// Also casts straight to the interface, as the previous getter does.
    	return (IDaoConvenioIcms) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOConvenioIcms.class);
    }
}
