/*
 * Feeds a JasperReports report with the bookkeeping's J930 signer records. The outer data source
 * yields exactly one row, and its field named DataSourceMainReport hands out a fresh inner data
 * source. That inner source queries the DAO when it is built, then walks the returned records one
 * bean per row and reports progress through the outer object's forwarding methods. Failures while
 * loading are logged and rethrown as JRException. The record count comes from the DAO when that
 * DAO supports counting.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantesescrituracao.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantesescrituracao.entidades.AssinantesEscrituracaoJ930;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.EmpresasConsolidadasK100;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceAssinantesEscrituracaoV8 extends DataSourceRelatorioObservableEcd {

    private int index = 0;
    private IDaoAssinantesEscrituracao daoAssinantesEscrituracao = null;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceAssinantesEscrituracaoV8(IDaoAssinantesEscrituracao idaoAssinantesEscrituracao) {
        this.daoAssinantesEscrituracao = idaoAssinantesEscrituracao;
    }

    @Override
    public boolean next() throws JRException {
        // Counts calls to next: only the first call sees 1 and returns true, so the report gets a
        // single outer row, and every later call returns false.
        index++;
        return index == 1;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // Each request for this field builds a new inner data source and so runs a new query; any
        // other name is looked up in fieldsValues.
        if (field.getName().equals("DataSourceMainReport")) {
            return new InnerClassDSJ930();
        } else {
            return fieldsValues.get(field.getName());
        }
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    public class InnerClassDSJ930 extends DataSourceRelatorioObservable {

        private Collection<EmpresasConsolidadasK100> dadosJ930 = null;
        private Iterator<EmpresasConsolidadasK100> iteradorAssinantesEscrituracaoJ930 = null;
        private Object currentBeanJ930 = null;
        private int progresso = 0;

        /**
         * Loading happens here, not in next: the DAO result is mapped to beans through
         * CustomResultSet with an empty AssinantesEscrituracaoJ930 instance, and any exception is
         * logged and passed to tratarExcecao, which throws, so construction fails.
         */
        public InnerClassDSJ930() throws JRException {
            super();
            DataSourceAssinantesEscrituracaoV8.this.atualizaProgressoInnerCazz(("Consultando registro no banco de dados..."));
            try {
                dadosJ930 = CustomResultSet
                        .getListDomainEnt(new AssinantesEscrituracaoJ930(), daoAssinantesEscrituracao.getAssinantesEscrituracaoJ930());
            } catch (Exception e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                DataSourceAssinantesEscrituracaoV8.this.tratarExcecao(e, "Erro ao obter registros do banco");
            }
            // Without a collection the iterator stays null, and next then reports no rows.
            if (dadosJ930 != null) {
                DataSourceAssinantesEscrituracaoV8.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dadosJ930.size());
                iteradorAssinantesEscrituracaoJ930 = dadosJ930.iterator();
            }
        }

        @Override
        public boolean next() throws JRException {
            boolean hasNext = false;

            if (iteradorAssinantesEscrituracaoJ930 != null) {
                hasNext = iteradorAssinantesEscrituracaoJ930.hasNext();
                if (hasNext) {
                    currentBeanJ930 = iteradorAssinantesEscrituracaoJ930.next();
                    // Progress counts from 1: with 3 records the calls report 1/3, 2/3 and 3/3,
                    // and the fourth call returns false without reporting.
                    DataSourceAssinantesEscrituracaoV8.this.atualizaProgressoInnerCazz(++progresso, dadosJ930.size(), "Buscando registros...");
                }
            }
            return hasNext;
        }

        @Override
        public Object getFieldValue(JRField field) throws JRException {
            // Reads the field from the bean picked by the last next, through the inherited helper;
            // before the first next that bean is null.
            return getFieldValue(currentBeanJ930, field);
        }

        @Override
        public void habilitarPaginacao(boolean habilitar) {
        }

        @Override
        public void setPaginaDaProximaRequisicao(long pagina) {
        }

    }

    protected void tratarExcecao(Throwable e, String msg) throws JRException {
        // Logs the cause and always throws a JRException wrapping it, so the report engine sees
        // the load failure.
        LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        throw new JRException(e.getMessage(), e);
    }

    /**
     * Forwards the inner data source's progress updates to the progress methods this class
     * inherits; the String overload below sets only the progress title.
     */
    protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
        atualizaProgresso(progresso, totalRegs, msg);
    }

    protected void atualizaProgressoInnerCazz(String msg) {
        atualizaTituloProgresso(msg);
    }

    @Override
    public int getQuantidadeRegistros() {
        // Only a DaoSpedContabilGenericoAbstrato can give a total; other DAOs, and an ExcecaoBanco
        // while counting, yield 1.
        if (daoAssinantesEscrituracao instanceof DaoSpedContabilGenericoAbstrato) {
            try {
                return ((DaoSpedContabilGenericoAbstrato) daoAssinantesEscrituracao).obterQuantidadeTotalRegistro();
            } catch (ExcecaoBanco ex) {
                return 1;
            }
        } else {
            return 1;
        }
    }

}
