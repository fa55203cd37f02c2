/*
 * Feeds the signature data to the report engine as exactly one record. On the first next() it
 * takes the first element of the collection and copies six of its values into a map under the
 * field names the layout expects, and getFieldValue answers from that map. The paging calls do
 * nothing because the data is already in memory.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;

import java.util.Collection;
import java.util.HashMap;
import java.util.NoSuchElementException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDadosAssinatura extends DataSourceRelatorioObservable {

    private Collection<Assinatura> _assinaturas;
    /**
     * 0 before the first next() and 1 afterwards; reaching 1 ends the iteration.
     */
    private int index = 0;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceDadosAssinatura(Collection<Assinatura> assinaturas) {

        _assinaturas = assinaturas;
    }

    public void habilitarPaginacao(boolean habilitar) {
        // não faz nada. Os dados estão em memória
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // não faz nada. Os dados estão em memória
    }

    public Object getFieldValue(JRField jrField) throws JRException {

        // A field that next() did not fill fails with JRException instead of yielding null; for
        // example, asking for any field before the first next() fails.
        if (!fieldsValues.containsKey(jrField.getName())) {
            throw new JRException("Chave não encontrada: " + jrField.getName());
        }
        return fieldsValues.get(jrField.getName());
    }

    public boolean next() throws JRException {

        try {
            // Every call after the first returns false, so at most one record is produced even if
            // the collection holds several signatures.
            if (index != 0) {
                return false;
            }
            index++;
            // An empty collection makes iterator().next() throw NoSuchElementException, which is
            // turned below into a JRException.
            Assinatura assinatura = _assinaturas.iterator().next();

            fieldsValues.put("tipoCertificado", assinatura.getTipoCertificado());
            // The CPF/CNPJ goes to the report already formatted, not as the raw stored text.
            fieldsValues.put("cpfCnpj", assinatura.getCpfCnpjFormatado());
            fieldsValues.put("numeroSerieCertificado", assinatura.getNumeroSerieCertificado());
            fieldsValues.put("nomeSignatarioCertificado", assinatura.getNomeSignatarioCertificado());
            fieldsValues.put("autoridadeCertificadoEmissora", assinatura.getAutoridadeCertificadoEmissora());
            fieldsValues.put("validade", assinatura.getValidade());

            return true;
        } catch (NoSuchElementException e) {
            throw new JRException("Nenhuma assinatura a ser mostrada no relatório", e);
        }
    }
}
