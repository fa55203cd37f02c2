/*
 * Serves as the master data source for the signature report, producing exactly one row whose
 * DataSourceMainReport field hands the signer collection to the nested report as a bean-collection
 * data source. Error handling and progress updates pass through to the inherited observable base
 * class, and the pagination hooks do nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.entidade.IdentificacaoSignatarios;

import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourceAssinaturaDadoAgregado extends DataSourceRelatorioObservable {

    private int index = 0;
    private HashMap<String, Object> fieldsValues = new HashMap<>();
    private Collection<IdentificacaoSignatarios> assinaturas;

    public DataSourceAssinaturaDadoAgregado(Collection<IdentificacaoSignatarios> assinaturas) {
        this.assinaturas = assinaturas;
    }

    /**
     * The first call raises index to 1 and returns true, and every later call returns false, so
     * the report body gets a single master row.
     */
    public boolean next() throws JRException {
        index++;
        return index == 1;
    }

    public Object getFieldValue(JRField field) throws JRException {
        // When assinaturas is null, the DataSourceMainReport name falls through to the map lookup
        // like any other field.
        if (field.getName().equals("DataSourceMainReport") && assinaturas != null) {
            // A fresh wrapper is built on every request, so each nested fill walks the signer
            // collection from its start.
            return new JRBeanCollectionDataSource(assinaturas);
        }

        return fieldsValues.get(field.getName());
    }

    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Logs at SEVERE and rethrows as JRException with the original cause attached, which stops the
     * report fill; the thrown message is taken from the throwable.
     */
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
}
