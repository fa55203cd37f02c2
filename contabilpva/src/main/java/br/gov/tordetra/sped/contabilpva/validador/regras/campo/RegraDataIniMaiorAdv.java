package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

/**
 * <h1>Mensagem</h1>
 * <p>
 * O período da operação é maior que a data do Final do respectivo período de
 * escrituração. O arquivo será considerado incompleto.
 * </p>
 * <h1>Implementação</h1>
 * <p>
 * Verifica se a data inicial informada é maior que a data final do Registro
 * 0000. Caso a data for maior que a data final do Registro 0000 mensagem deverá
 * ser incluída no relatório de saída de inconsistências e o arquivo será
 * considerado incompleto no limite em que é inconsistente.
 * </p>
 */
public class RegraDataIniMaiorAdv extends RegraDataIniMaiorAbstrata {

  /**
   * Warning variant of RegraDataIniMaiorAbstrata.
   */
  @Override
  protected Resultado getInconsistencia(Registro registro, Campo campo) {
    // Same check and message as RegraDataIniMaior. Only the severity differs, so switching between
    // the two changes how the inconsistency is reported.
    return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_DATA_MAIOR.name(), registro,
        campo, null);
  }

}
