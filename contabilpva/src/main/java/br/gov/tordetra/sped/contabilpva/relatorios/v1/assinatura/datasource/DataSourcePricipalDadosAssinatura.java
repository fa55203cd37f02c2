/*
 * Supplies the main signature report with one row whose useful field hands the whole signature
 * collection to a subreport as a bean data source. The constructor formats each signer's CPF in
 * place before any fill, so the caller's objects are changed. next() yields exactly one row. Other
 * fields are read from a map that nothing here fills, so they resolve to null.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourcePricipalDadosAssinatura extends DataSourceRelatorioObservable {

	private int index = 0;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	private Collection<DadosAssinatura> assinaturas;

	public DataSourcePricipalDadosAssinatura(Collection<DadosAssinatura> assinaturas) {
		super();
		this.assinaturas = assinaturas;
		formatarEcpf();
	}

	public boolean next() throws JRException {	
		// The first call raises index to 1 and returns true, and every later call returns false,
		// which gives the single row.
		index++;
		return index == 1;
	} 
	
	private void formatarEcpf(){
		Iterator<DadosAssinatura> dadosAssinatura;
		DadosAssinatura assinatura;
		
		if (assinaturas != null){
			dadosAssinatura = assinaturas.iterator();
			while (dadosAssinatura.hasNext()) {
				assinatura = dadosAssinatura.next();
				assinatura.setCpfResponsavel(Formatador.getCPF_CNPJ(assinatura.getCpfResponsavel()));
			}
		}
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object aux;
		// A new bean data source is built each time this field is requested. With a null
		// collection the lookup falls through to the map and yields null.
		if (field.getName().equals("DataSourceMainReport") && assinaturas != null) {
			aux = new JRBeanCollectionDataSource(assinaturas);
		} else {
			aux = fieldsValues.get(field.getName());
		}
		return aux;
	}

	public void habilitarPaginacao(boolean habilitar) {
		// nao faz nada;
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		// nao faz nada;
	}

	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	protected void atualizaProgressoInnerCazz(Integer progresso,
			Integer totalRegs, String msg) {
		super.atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		super.atualizaTituloProgresso(msg);
	}

}
