/*
 * Acts as the single-row master data source of the CIAP report. On construction it asks the DMCiap
 * whether any G110 period row was loaded. When one was, the one row exposes two nested sources: a
 * bean collection with the seven summary lines of the report body, and an inner G125 data source.
 * When none was, it exposes only a temRegistro flag. The inner class uses the outer instance for
 * progress updates and exception handling, and for each movement row it nests a
 * DataSourceCiapRegG130 and a G126 bean source.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datamodule.DMCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.MovBemCompAtivoImob;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Fonte de Dados do Relatório de Crédito de ICMS do Ativo Permanente - CIAP.
 * CORPO DO RELATÓRIO
 */
@SuppressWarnings("unchecked")
public class DataSourceRelatorioCiap extends DataSourceRelatorioObservable {

    /**
     * Starts at -1 so the first next() moves to row 0.
     */
    private int index = -1;
    /**
     * Computed once at construction; DMCiap loads its G110 list in its own constructor, so this
     * reflects the query already run.
     */
    private boolean exiteRegistroParaExibir;
    private DMCiap dmCiap;

    /**
     * @param dmCiap
     */
    public DataSourceRelatorioCiap(DMCiap dmCiap) {
        super();
        this.dmCiap = dmCiap;
        exiteRegistroParaExibir = dmCiap.existePeriodoApurCiap();
    }
    
    /*
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        
        // The body list reads the first G110 row, so it is requested only when at least one row
        // exists; with none, every field except temRegistro is null.
        if (exiteRegistroParaExibir) {
            String fieldName = field.getName();
            if ("corpoDoRelatorioCiap".equals(fieldName)) {
                try {
                    value = new JRBeanCollectionDataSource(dmCiap.getListaCorpoRelatorioCiap());
                } catch (Exception e) {
                    tratarExcecaoBanco(e, "executando JRBeanCollectionDataSource(dmCiap.getListaCorpoRelatorioCiap())");
                }
                
            } else if ("movimentacaoBemComponenteAtivoRegG125".equals(fieldName)) {
                try {
                    value = new InnerCazzDSCiapRegG125(dmCiap);

                } catch (Exception e) {
                    tratarExcecaoBanco(e, "executando movimentacaoBemComponenteAtivoRegG125");
                }
            }
        } else if ("temRegistro".equals(field.getName())) {
            // Reached only when no period row exists, so the value is always Boolean.TRUE.
            value = Boolean.valueOf(!exiteRegistroParaExibir);
        }
        
        return value;
        
    }
    
    /*
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() throws JRException {
        // Both branches accept only index 0, so the source yields exactly one row whether or not
        // data exists: the first call returns true, the second false.
        index++;
        if (!exiteRegistroParaExibir) {
            return index == 0;
        } else {
            return index < 1; 
        }
    }

    /*
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    /* 
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
    
    /**
     * Trata exceções
     * @param e
     * @param msg
     * @throws JRException
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + getClass().getName() + " : " + msg);
        e.printStackTrace();
        // Always ends by throwing, so callers inside a catch block never fall through to their
        // next statement.
        throw new JRException(e.getMessage(), e);
    }
    
    /**
     * Atualiza tela de progresso
     * @param progresso
     * @param totalRegs
     * @param msg
     */
    protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
        // The inner G125 source also inherits atualizaProgresso; calling it there would act on the
        // inner instance, so this differently named method sends the update through the enclosing
        // data source instead.
        atualizaProgresso(progresso, totalRegs, msg);
    }
    
    /**
     * Atualiza tela de progresso
     * @param msg
     */
    protected void atualizaProgressoInnerCazz(String msg) {
        atualizaTituloProgresso(msg);
    }
    
    /**
     * Fonte de dados do Registro G125
     */
    public class InnerCazzDSCiapRegG125 extends DataSourceRelatorioObservable {
        
        /**
         * Coleção de registros de Movimentação de Bem ou Componente do Ativo Imobilizado, RegG125
         */
        private Collection dataRegG125 = null;

        /**
         * Iterator
         */
        private Iterator iteratorDataRegG125 = null;
        
        /**
         * Objeto Corrente.
         */
        private Object currentBeanRegG125 = null;
        
        /**
         * Data Module do Controle de Crédito de ICMS do Ativo Permanente - CIAP
         */
        private DMCiap dmCiap = null;

        /**
         * Rows returned so far, reported against the collection size as the progress numerator.
         */
        private int progresso = 0;
        
        /**
         * Construtor que inicializa o Data Module.
         */
        public InnerCazzDSCiapRegG125(DMCiap daoCiap) throws SQLException, ExcecaoBanco {
            this.dmCiap = daoCiap;
            // The title is updated through the outer source before the query and, if a list came
            // back, again with its size, e.g. "Total de registros encontrado(s): 4" for four rows.
            atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
            this.dataRegG125 = this.dmCiap.getlistaMovBemCompAtivoImob();
            if (this.dataRegG125 != null) {
                atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegG125.size());
                this.iteratorDataRegG125 = dataRegG125.iterator();
            }
        }

        /**
         * @see net.sf.jasperreports.engine.JRDataSource#next()
         */
        public boolean next() {
            boolean hasNext = false;
            if (iteratorDataRegG125 != null) {
                hasNext = iteratorDataRegG125.hasNext();
                if (hasNext) {
                    currentBeanRegG125 = iteratorDataRegG125.next();
                    progresso++;
                    atualizaProgressoInnerCazz(Integer.valueOf(progresso), new Integer(dataRegG125.size()), "Buscando registros...");
                }
            }
            return hasNext;
        }

        /**
         * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
         */
        public Object getFieldValue(JRField field) throws JRException {
            
            // Each G126 lookup runs a fresh query keyed by the current movement's ID and is served
            // as a plain bean collection.
            if (field.getName().equals("DataSourceCiapRegG126")) {
                    
                try{
                return new JRBeanCollectionDataSource(dmCiap.getlistaRegG126(((MovBemCompAtivoImob) currentBeanRegG125).getID()));
            
                } catch (Exception e) {
                       e.printStackTrace();
                       throw new JRException(e);
                   }
            }
            if (field.getName().equals("DataSourceCiapRegG130")) {
                try {
                    return new DataSourceCiapRegG130(dmCiap, ((MovBemCompAtivoImob) currentBeanRegG125).getID());
                } catch (Exception e) {
                    // tratarExcecaoBanco always throws, so a failure never reaches the fallback
                    // lookup below.
                    tratarExcecaoBanco(e, "executando new DataSourceCiapRegG130");
                }
            }
            // Other fields are read from the current G125 bean by the inherited lookup.
            return getFieldValue(currentBeanRegG125, field);
        }

        /* 
         * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#getRecordCount()
         */
        public int getRecordCount() {
            return dataRegG125 == null ? 0 : dataRegG125.size();
        }

        /* 
         * @see net.sf.jasperreports.engine.JRDataSource#moveFirst()
         */
        public void moveFirst() throws JRException {
            // Rewinding reuses the loaded rows; no new query is run.
            if (dataRegG125 != null) {
                iteratorDataRegG125 = dataRegG125.iterator();
            }
        }

        /* 
         * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
         */
        public void habilitarPaginacao(boolean habilitar) {
            
        }

        /* 
         * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
         */
        @Override
        public void setPaginaDaProximaRequisicao(long pagina) {
        }
    }
}
