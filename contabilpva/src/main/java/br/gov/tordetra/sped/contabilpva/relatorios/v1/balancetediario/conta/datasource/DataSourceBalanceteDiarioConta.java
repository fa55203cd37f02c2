/*
 * Supplies rows for the per-account daily trial balance report on two levels. The outer data
 * source yields one master row, and its DataSourceMainReport field creates an inner data source.
 * The inner data source queries the DAO with the stored search parameters, turns the result into
 * BalanceteDiarioConta beans through CustomResultSet, and hands out one bean per next() call.
 * Progress messages and error handling run through the outer instance, and errors end as
 * JRException. A separate count method runs the same query again to ask the DAO for its total.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.entidade.BalanceteDiarioConta;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceBalanceteDiarioConta extends DataSourceRelatorioObservableEcd {

    /**
     * Counts next() calls, and only the first increment produces a row.
     */
    private int index = 0;
    private IDaoBalanceteDiarioConta dao = null;
    private IParametroPesquisa parametroPesquisa = null;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceBalanceteDiarioConta(IDaoBalanceteDiarioConta iDaoDiario, IParametroPesquisa parametroPesquisa) {
        dao = iDaoDiario;
        this.parametroPesquisa = parametroPesquisa;
    }

    @Override
    public boolean next() throws JRException {
        // Returns true on the first call, when index becomes 1, and false on every call after it.
        index++;
        return index == 1;
    }

    public Object getFieldValue(JRField field) throws JRException {
        if (field.getName().equals("DataSourceMainReport")) {
            // Every request for this field builds a new inner data source, and its constructor
            // runs the database query again.
            return new InnerCazzDSBalanceteDiarioConta();
        }

        return fieldsValues.get(field.getName());
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    protected void tratarExcecao(Throwable e, String msg) throws JRException {
        LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        throw new JRException(e.getMessage(), e);
    }

    protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
        atualizaProgresso(progresso, totalRegs, msg);
    }

    protected void atualizaProgressoInnerCazz(String msg) {
        atualizaTituloProgresso(msg);
    }

    /**
     * As an inner class it reads dao, parametroPesquisa and the progress methods of the enclosing
     * instance, so it can only be created through an outer DataSourceBalanceteDiarioConta.
     */
    public class InnerCazzDSBalanceteDiarioConta extends DataSourceRelatorioObservable {

        private Collection<BalanceteDiarioConta> balanceteDiarioConta = null;
        private Iterator<BalanceteDiarioConta> iteratorDataBalanceteDiarioConta = null;
        private Object currentBeanBalanceteDiarioConta = null;
        /**
         * Number of beans handed out so far, used as the progress numerator; with 3 beans it reads
         * 1, 2, 3 against a total of 3.
         */
        private int progresso = 0;

        public InnerCazzDSBalanceteDiarioConta() throws JRException {
            DataSourceBalanceteDiarioConta.this.atualizaProgressoInnerCazz("Consultando registro no banco de dados...");

            try {
                // A new BalanceteDiarioConta is passed as the template that CustomResultSet uses
                // to build one bean per row of the DAO result.
                balanceteDiarioConta = CustomResultSet.getListDomainEnt(new BalanceteDiarioConta(), dao.getBalanceteDiarioConta(parametroPesquisa));
            } catch (Exception e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                // tratarExcecao always throws, so a failed query ends the constructor with a
                // JRException and the code below runs only on success.
                DataSourceBalanceteDiarioConta.this.tratarExcecao(e, "Erro ao obter registros do banco");
            }

            // If the conversion returns null, the iterator stays null and next() returns false at
            // once, which leaves the report body empty.
            if (balanceteDiarioConta != null) {
                DataSourceBalanceteDiarioConta.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + balanceteDiarioConta.size());
                iteratorDataBalanceteDiarioConta = balanceteDiarioConta.iterator();
            }
        }

        public boolean next() throws JRException {
            boolean hasNext = false;

            if (iteratorDataBalanceteDiarioConta != null) {
                // hasNext takes the iterator's answer, so once the beans run out the current bean
                // stays on the last row and next() returns false.
                if ((hasNext = iteratorDataBalanceteDiarioConta.hasNext())) {
                    currentBeanBalanceteDiarioConta = iteratorDataBalanceteDiarioConta.next();
                    progresso++;
                    DataSourceBalanceteDiarioConta.this.atualizaProgressoInnerCazz(progresso, balanceteDiarioConta.size(),
                            "Buscando registros...");
                }
            }

            return hasNext;
        }

        public Object getFieldValue(JRField field) throws JRException {
            // Uses the inherited two-argument lookup to read the field from the current bean,
            // which is still null before the first successful next().
            return getFieldValue(currentBeanBalanceteDiarioConta, field);
        }

        public void habilitarPaginacao(boolean habilitar) {
        }

        public void setPaginaDaProximaRequisicao(long pagina) {
        }
    }

    /**
     * Retorna o numero total de registros esperado para o datasource.
     */
    @Override
    public int getQuantidadeRegistros() {
        // A total count is only read from DAOs of type DaoSpedContabilGenericoAbstrato; the query
        // runs, its result set is closed, and then the DAO is asked for the total.
        if (dao instanceof DaoSpedContabilGenericoAbstrato) {
            try {
                fecharResultSet(dao.getBalanceteDiarioConta(parametroPesquisa));
                return ((DaoSpedContabilGenericoAbstrato) dao).getQuantidadeTotalRegistro();
            } catch (ExcecaoBanco ex) {
            } catch (JRException ex) {
            }
        }

        // Returned for other DAO types, and also when the query or the close throws ExcecaoBanco
        // or JRException.
        return 1;
    }
}
