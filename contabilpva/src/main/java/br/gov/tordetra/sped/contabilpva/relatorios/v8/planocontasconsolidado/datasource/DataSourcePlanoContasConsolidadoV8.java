/*
 * Feeds a JasperReports report that lists consolidated chart-of-accounts K200 records, each with a
 * K210 subreport. The outer source yields a single row, and reading its "DataSourceMainReport"
 * field builds an InnerClassDSK200. That inner source loads every K200 record from the DAO and
 * flags the records that have K210 children, then walks them one by one. For each record it hands
 * out a fresh SubDataSourcePlanoContasConsolidadoK210 bound to that record's id. Both levels push
 * progress messages through the observable base class. Database errors are logged and rethrown as
 * JRException.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoPlanoDeContasConsolidado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.entidades.PlanoContasConsolidadoK200;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourcePlanoContasConsolidadoV8 extends DataSourceRelatorioObservableEcd {

    /**
     * Counts calls to next() on the outer source and is never reset, so the single row is produced
     * only once per instance.
     */
    private int index = 0;
    private IDaoPlanoDeContasConsolidado daoPlanoContasConsolidado = null;
    private HashMap<String, Object> fieldsValues = new HashMap<>();

    public DataSourcePlanoContasConsolidadoV8(IDaoPlanoDeContasConsolidado daoPlanoContasConsolidado) {
        this.daoPlanoContasConsolidado = daoPlanoContasConsolidado;
    }

    // Apenas uma linha no relatório principal; os registros vêm do data source interno
    @Override
    public boolean next() throws JRException {
        index++;
        // The first call returns true and every later call returns false, so the main report
        // renders exactly one band.
        return index == 1;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        if (field.getName().equals("DataSourceMainReport")) {
            // Each read of this field builds a new inner source, and its constructor runs the DAO
            // queries again.
            return new InnerClassDSK200();
        }
        return fieldsValues.get(field.getName());
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Always throws, so callers never continue past it. The JRException keeps the original message
     * and cause.
     */
    protected void tratarExcecao(Throwable e, String msg) throws JRException {
        LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        throw new JRException(e.getMessage(), e);
    }

    protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
        super.atualizaProgresso(progresso, totalRegs, msg);
    }

    protected void atualizaProgressoInnerCazz(String msg) {
        super.atualizaTituloProgresso(msg);
    }

    /**
     * A non-static inner class, so it needs an outer instance to reach daoPlanoContasConsolidado
     * and the outer progress helpers.
     */
    public class InnerClassDSK200 extends DataSourceRelatorioObservable {

        private Collection<PlanoContasConsolidadoK200> dadosK200 = null;
        private Iterator<PlanoContasConsolidadoK200> iteradorEmpresasConsolidadasK200 = null;
        private Object currentBeanK200 = null;
        private int progresso = 0;

        public InnerClassDSK200() throws JRException {
            atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
            try {
                // Loads every K200 row in one call, turned into PlanoContasConsolidadoK200 beans
                // using a fresh instance as the template.
                dadosK200 = CustomResultSet.getListDomainEnt(new PlanoContasConsolidadoK200(), 
                        daoPlanoContasConsolidado.getPlanoContasConsolidado());
                
                int quantidadeFilhosK210 = 0;
                for (PlanoContasConsolidadoK200 planoContaConsolidado : dadosK200) {
                    // Runs one extra count query per K200 record. A count above zero sets the
                    // header flag. Otherwise the bean keeps its default of false.
                    quantidadeFilhosK210 = daoPlanoContasConsolidado.getQuantidadeDeFilhosK210(planoContaConsolidado.getIdK200(), "K210");
                    if (quantidadeFilhosK210 > 0) {
                        planoContaConsolidado.setImprimeCabecalho(true);
                    }
                }
            } catch (Exception e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                // Rethrows as JRException, so construction fails and the report engine gets the
                // error instead of an empty source.
                DataSourcePlanoContasConsolidadoV8.this.tratarExcecao(e, "Erro ao obter registros do banco");
            }
            // If the load returned null, the iterator stays null and next() reports no rows
            // straight away.
            if (dadosK200 != null) {
                atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dadosK200.size());
                iteradorEmpresasConsolidadasK200 = dadosK200.iterator();
            }
        }

        @Override
        public boolean next() throws JRException {
            boolean hasNext = false;
            if (iteradorEmpresasConsolidadasK200 != null) {
                hasNext = iteradorEmpresasConsolidadasK200.hasNext();
                if (hasNext) {
                    currentBeanK200 = iteradorEmpresasConsolidadasK200.next();
                    progresso++;
                    // Reports progress as records consumed against the total, e.g. "3 of 10" after
                    // the third call.
                    atualizaProgressoInnerCazz(progresso,
                            dadosK200.size(), "Buscando registros...");
                }
            }
            return hasNext;
        }

        @Override
        public Object getFieldValue(JRField field) throws JRException {
            // Requires next() to have returned true first, because the cast and getIdK200() use
            // the current bean.
            if (field.getName().equals("DataSourceDetalheEmpresaK210")) {
                return new SubDataSourcePlanoContasConsolidadoK210(daoPlanoContasConsolidado,
                        ((PlanoContasConsolidadoK200) this.currentBeanK200).getIdK200());
            } else if (field.getName().equals("fieldSubReportK210")) {
                return EnumRelatorios.SUB_PLANO_CONSTAS_CONSOLIDADO_K210.getRelatorio();
            }
            // Any other field name is resolved on the current K200 bean by the inherited
            // two-argument lookup.
            return getFieldValue(currentBeanK200, field);
        }

        @Override
        public void habilitarPaginacao(boolean habilitar) {
        }

        @Override
        public void setPaginaDaProximaRequisicao(long pagina) {
        }
    }

    @Override
    public int getQuantidadeRegistros() {
        // Only DAOs built on DaoSpedContabilGenericoAbstrato can report a real total. Any other
        // DAO, or a database error, yields 1.
        if (daoPlanoContasConsolidado instanceof DaoSpedContabilGenericoAbstrato) {
            try {
                return ((DaoSpedContabilGenericoAbstrato) daoPlanoContasConsolidado).obterQuantidadeTotalRegistro();
            } catch (ExcecaoBanco exceptionExecutante) {
                return 1;
            }
        } else {
            return 1;
        }
    }

}
