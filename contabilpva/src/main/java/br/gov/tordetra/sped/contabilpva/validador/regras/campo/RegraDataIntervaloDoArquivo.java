package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

/**
 * não deve permitir fora do período do  arquivo
 *
 *         IMPLEMENTAÇÃO:
 *         
 *         Verifica se a data está fora do intervalo determinado pela data inicial e final informados no
 * registro 0000. Caso a data for menor que a data inicial do Registro 0000 ou maior que
 * a data final do Registro 0000 mensagem deverá ser incluída no relatório de saída de
 * inconsistências e o arquivo será considerado incompleto no limite em que é
 * inconsistente.
 *
 *         MENSAGEM: O período da operação é maior que a data do Final do respectivo período de
 * escrituração, ou menor que a data do inicio do respectivo período de escrituração. O arquivo
 * será considerado incompleto.
 */
public class RegraDataIntervaloDoArquivo extends RegraCampo {

	/**
	 * The range is inclusive, so a date equal to DT_INI or DT_FIN of 0000 passes. If any of the
	 * three dates is empty, the check is skipped and the value passes.
	 */
	public boolean valida(String data, String dtI0000, String dtF0000) {
		if (!Campo.verificaVazio(dtI0000) && !Campo.verificaVazio(dtF0000) && !Campo.verificaVazio(data)) {
			// The second call has its arguments in reverse order, so it is true when data falls
			// after dtF0000.
			if (UtilData.data1MenorData2(data, dtI0000) || UtilData.data1MenorData2(dtF0000, data)) {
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
		// Both limits come from the 0000 record kept in the session.
		Registro r0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtI0000 = r0000.getCampo("DT_INI").getValor();
		String dtF0000 = r0000.getCampo("DT_FIN").getValor();
		String data = campo.getValor();

		if (valida(data, dtI0000, dtF0000)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_INTERVALO_DO_ARQUIVO.name(),
					registro, campo, null);
		}
	}

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}
}
