/*
 * Serves as a template for rules requiring a field's date to be on or after another date field of
 * the same record. Subclasses supply the other field's name and the message id, and validar reads
 * both dates. It passes when either is empty and reports an error only when the field's date is
 * strictly earlier.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

public abstract class RegraDataMaiorIgual extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String dataCampoRegraAplicada = campo.getValor();
		// The subclass's field name must exist in this record, since its value is read directly.
		String dataOutroCampoEnvolvido = registro.getCampo(getNomeOutroCampoEnvolvido()).getValor();

		if (dataCampoRegraAplicada.equals("") || dataOutroCampoEnvolvido.equals("")) {
			return new Sucesso();
		} else if (UtilData.data1MaiorIgualData2(dataCampoRegraAplicada, dataOutroCampoEnvolvido)) {
			// Equal dates pass; only a strictly earlier date reaches the error branch.
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo,
					null);
		}
	}

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}

	/**
	 * This must name a field of the same record that holds a date in the format UtilData compares.
	 */
	protected abstract String getNomeOutroCampoEnvolvido();

	protected abstract String getMensagem();
}
