/*
 * Feeds a JasperReports report with the J932 signer rows in two levels. The outer data source
 * yields a single row, and its field DataSourceMainReport returns a fresh inner data source. That
 * inner source queries the DAO once in its constructor and then iterates the resulting collection
 * row by row. Progress and title messages from the inner source go through the outer instance, and
 * database failures are logged and rethrown as JRException.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantestermosubstituicao.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesTermoSubstituicao;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantestermosubstituicao.entidades.AssinantesTermoSubstituicaoJ932;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.EmpresasConsolidadasK100;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * <b>Descricao</b> de
 * DataSourceAssinanteTermoSubstituicaoV8<br>
 * <b>DETALHE</b> Referente ao registro J932.
 *
 */
public class DataSourceAssinanteTermoSubstituicaoV8 extends DataSourceRelatorioObservableEcd {

    /**
     * Counts next() calls so that only the first call reports a row and the main report sees
     * exactly one record.
     */
    private int index = 0;

    /**
     * Set by the constructor and read both by the inner data source's query and by
     * getQuantidadeRegistros.
     */
    private IDaoAssinantesTermoSubstituicao daoAssinantesTermoSubstituicao = null;

    /**
     * Looked up by field name for every field other than DataSourceMainReport; a name with no
     * entry yields null.
     */
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    /**
     * Construtor de DataSourceAssinanteTermoSubstituicaoV8<br>
     * @param idaoAssinantesTermoSubstituicao IDaoAssinantesTermoSubstituicao
     */
    public DataSourceAssinanteTermoSubstituicaoV8(IDaoAssinantesTermoSubstituicao idaoAssinantesTermoSubstituicao) {
        super();
        this.daoAssinantesTermoSubstituicao = idaoAssinantesTermoSubstituicao;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    @Override
    public boolean next() throws JRException {
        // Trace: the first call makes index 1 and returns true, the second makes it 2 and returns
        // false, and so on. index is never reset, so this source cannot be rewound.
        this.index++;
        return this.index == 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports
     * .engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {
        if (field.getName().equals("DataSourceMainReport")) {
            // Each request builds a new inner source, and its constructor runs the DAO query
            // again, so the subreport starts from a freshly loaded result every time.
            return new DataSourceAssinanteTermoSubstituicaoV8.InnerClassDSJ932();
        }
        return this.fieldsValues.get(field.getName());
    }

    /**
     * Paginacao nao utilizada neste relatorio.
     * @param habilitar
     */
    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    /**
     * Paginacao nao utilizada neste relatorio.
     * @param pagina
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Logs the throwable and then always throws a JRException that wraps it with the same message,
     * so callers never continue past this call.
     */
    protected void tratarExcecao(Throwable t, String mensagemAoUsuario) throws JRException {

        LoggerSistema.getLogger().log(Level.SEVERE, t.getMessage(), t);
        throw new JRException(t.getMessage(), t);
    }

    /**
     * Bridges that let the inner class reach the progress callbacks inherited by the outer
     * instance.
     */
    protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalSomaRegistros, String msg) {
        atualizaProgresso(progresso, totalSomaRegistros, msg);
    }

    protected void atualizaProgressoInnerCazz(String msg) {
        atualizaTituloProgresso(msg);
    }

    /**
     * Row source for the subreport: data is loaded eagerly at construction, then next() advances
     * an iterator and getFieldValue reads from the bean that next() last returned.
     */
    public class InnerClassDSJ932 extends DataSourceRelatorioObservable {

        private Collection<EmpresasConsolidadasK100> dadosJ932 = null;

        private Iterator<EmpresasConsolidadasK100> iteradorAssinantesTermoSubstituicaoJ932 = null;

        /**
         * Null until the first successful next(), so any field read made before then is made
         * against null.
         */
        private Object currentBeanJ932 = null;

        /**
         * Number of rows handed out so far, used as the numerator of each progress update.
         */
        private int progresso = 0;

        public InnerClassDSJ932() throws JRException {
            super();
            DataSourceAssinanteTermoSubstituicaoV8.this.atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
            try {
                // Converts the DAO result into a collection, passing a new
                // AssinantesTermoSubstituicaoJ932 instance to CustomResultSet along with it.
                this.dadosJ932 = CustomResultSet.getListDomainEnt(new AssinantesTermoSubstituicaoJ932(),
                    DataSourceAssinanteTermoSubstituicaoV8.this.daoAssinantesTermoSubstituicao.getAssinantesTermoSubstituicaoJ932());
            } catch (Exception e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                // tratarExcecao always throws, so a failed query aborts construction with a
                // JRException instead of leaving an empty source.
                DataSourceAssinanteTermoSubstituicaoV8.this.tratarExcecao(e, "Erro ao obter registros do banco");
            }
            // If the conversion returns null, the iterator stays null and next() reports no rows.
            if (this.dadosJ932 != null) {
                DataSourceAssinanteTermoSubstituicaoV8.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + this.dadosJ932.size());
                this.iteradorAssinantesTermoSubstituicaoJ932 = this.dadosJ932.iterator();
            }
        }


        /*
         * (non-Javadoc)
         *
         * @see net.sf.jasperreports.engine.JRDataSource#next()
         */
        public boolean next() throws JRException {
            boolean hasNext = false;
            if (this.iteradorAssinantesTermoSubstituicaoJ932 != null) {
                hasNext = this.iteradorAssinantesTermoSubstituicaoJ932.hasNext();
                if (hasNext) {
                    this.currentBeanJ932 = this.iteradorAssinantesTermoSubstituicaoJ932.next();
                    this.progresso++;
                    // Example: with 3 rows the calls report 1 of 3, 2 of 3, then 3 of 3; the total
                    // is read from the collection's size on each call.
                    DataSourceAssinanteTermoSubstituicaoV8.this.atualizaProgressoInnerCazz(this.progresso, this.dadosJ932.size(),
                        "Buscando registros...");
                }
            }
            // False both when the collection is exhausted and when no collection was loaded.
            return hasNext;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports
         * .engine.JRField)
         */
        public Object getFieldValue(JRField campo) throws JRException {
            // Delegates to the inherited two-argument getFieldValue, passing the bean selected by
            // the last next().
            return getFieldValue(this.currentBeanJ932, campo);
        }

        /**
         * Paginacao nao utilizada neste relatorio.
         * @param habilitar
         */
        public void habilitarPaginacao(boolean habilitar) {
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable #
         * setPaginaDaProximaRequisicao(long)
         */
        public void setPaginaDaProximaRequisicao(long pagina) {

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorio#
     * getQuantidadeRegistros()
     */
    @Override
    public int getQuantidadeRegistros() {
        // Only a DAO extending DaoSpedContabilGenericoAbstrato can report a total. Any other DAO,
        // and any ExcecaoBanco raised by the count, falls back to 1.
        if (this.daoAssinantesTermoSubstituicao instanceof DaoSpedContabilGenericoAbstrato) {
            try {
                return ((DaoSpedContabilGenericoAbstrato) this.daoAssinantesTermoSubstituicao).obterQuantidadeTotalRegistro();
            } catch (ExcecaoBanco e) {
                return 1;
            }
        }
        return 1;

    }

}
