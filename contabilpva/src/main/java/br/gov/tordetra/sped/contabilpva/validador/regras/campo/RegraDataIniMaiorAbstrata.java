package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

/**
 * 
 * DESCRIÇÃO:
 * 
 * Verifica se a data inicial informada é maior que a data final do Registro
 * 0000. Caso a data for maior que a data final do Registro 0000 mensagem deverá
 * ser incluída no relatório de saída de inconsistências e o arquivo será
 * considerado incompleto no limite em que é inconsistente.
 * 
 * MENSAGEM:
 * 
 * O período da operação é maior que a data do Final do respectivo período de
 * escrituração. O arquivo será considerado incompleto.
 * 
 */
public abstract class RegraDataIniMaiorAbstrata extends RegraCampo {

	/**
	 * True when either date is empty or data is on or before dtF0000. Only a strictly later date
	 * fails, so equal dates pass.
	 */
	public boolean valida(String data, String dtF0000) {
		if (!Campo.verificaVazio(dtF0000) && !Campo.verificaVazio(data)) {
			if (UtilData.data1MaiorData2(data, dtF0000)) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// The limit is DT_FIN of the 0000 record kept in the session, not of the record being
		// checked.
		Registro r0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtF0000 = r0000.getCampo("DT_FIN").getValor();
		String data = campo.getValor();

		if (valida(data, dtF0000)) {
			return new Sucesso();
		} else {
			// Subclasses choose the severity: RegraDataIniMaior reports an error,
			// RegraDataIniMaiorAdv a warning.
			return getInconsistencia(registro, campo);
		}
	}

	/**
	 * Implementação deste metodo deve definir qual tipo de inconsistencia ocorreu
	 *
	 */
	protected abstract Resultado getInconsistencia(Registro registro, Campo campo);

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}
}
