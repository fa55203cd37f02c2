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
 * Mensagem:
 * O período da operação é maior que a data do Final do respectivo período de escrituração. O arquivo será considerado incompleto.
 * Implementação
 * Verifica se a data informada é maior que a data final (DT_FIN) do próprio registro.
 * Caso a data for maior que essa data final, mensagem deverá ser incluída no relatório de saída de inconsistências e o arquivo será considerado incompleto no limite em que é inconsistente.
 *
 */
public class RegraDataIniMaiorEcuCriar extends RegraCampo {

	/**
	 * Same test as RegraDataIniMaiorAbstrata.valida: empty values pass, and only a date strictly
	 * after dtF0000 fails.
	 */
	public boolean valida(String data, String dtF0000) {
		if (!Campo.verificaVazio(dtF0000) && !Campo.verificaVazio(data)) {
			if(UtilData.data1MaiorData2(data, dtF0000)){
				return false;
			}
			return true;
		}else{
			return true;
		}
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Here dtF0000 holds DT_FIN of the record being validated, not of the 0000 record, so no
		// session lookup is needed.
		String dtF0000 = registro.getCampo("DT_FIN").getValor();
		String data = campo.getValor();

		if (valida(data, dtF0000)) {
			return new Sucesso();
		} else {
			return getInconsistencia(registro, campo);
		}
	}
	
	/**
	 * Reports an error by default. A subclass may override this to change the severity.
	 */
	protected Resultado getInconsistencia(Registro registro, Campo campo){
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_MAIOR.name(), registro, campo,
				null);
	}

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}

}
