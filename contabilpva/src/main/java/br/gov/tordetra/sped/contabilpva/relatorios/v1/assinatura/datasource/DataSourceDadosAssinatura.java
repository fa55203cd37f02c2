/*
 * Feeds one signature's certificate details to a JasperReports fill as a single row. next() copies
 * the first element of the collection into a name-to-value map, and getFieldValue serves report
 * fields from that map. The pagination hooks do nothing. next() must run before any field lookup,
 * because an empty map makes every getFieldValue call throw.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.entidade.Assinatura;

import java.util.Collection;
import java.util.HashMap;
import java.util.NoSuchElementException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDadosAssinatura extends DataSourceRelatorioObservable {
	
	private Collection<Assinatura> _assinaturas;
	private int index = 0;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	
	public DataSourceDadosAssinatura(Collection<Assinatura> assinaturas){
		_assinaturas = assinaturas;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		//Nao gera paginacao
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		//Nao gera paginacao
	}
  
	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		if(!fieldsValues.containsKey(jrField.getName())){
			throw new JRException("Chave não encontrada: "+jrField.getName());
		}
		return fieldsValues.get(jrField.getName());
	}

	@Override
	public boolean next() throws JRException {
		try{
			// Only the first call yields a row: index becomes 1, so every later call returns false
			// even when the collection holds more signatures.
			if(index != 0){
				return false;
			}else{
				index++;
				// An empty collection makes iterator().next() throw NoSuchElementException, which
				// the catch below rethrows as a JRException.
				Assinatura assinatura = _assinaturas.iterator().next();
				fieldsValues.put("qualificacao", assinatura.getQualificacao());
				fieldsValues.put("tipoCertificado", assinatura.getTipoCertificado());
				fieldsValues.put("cpfCnpj", assinatura.getCpfCnpjFormatado());
				fieldsValues.put("numeroSerieCertificado", assinatura.getNumeroSerieCertificado());
				fieldsValues.put("nomeSignatarioCertificado", assinatura.getNomeSignatarioCertificado());
				fieldsValues.put("autoridadeCertificadoEmissora", assinatura.getAutoridadeCertificadoEmissora());
				fieldsValues.put("validade", assinatura.getValidade());
				return true;
			}
		}catch(NoSuchElementException e){
			throw new JRException("Nenhuma assinatura a ser exibida no relatório", e);
		}
	}
}
