/*
 * Runs the REGRA_EXISTE_CSLL_RET_1002_V1 query through the inherited loop and reports each
 * returned row as a warning rather than an error. Each row is also recorded as a 9100 register.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraExisteCsllRet1002V1 extends RegraExisteCsllRet {
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_EXISTE_CSLL_RET_1002_V1.toString();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_EXISTE_CSLL_RET.name();
        String idRegra = "REGRA_EXISTE_CSLL_RET";

        Campo campo = registro.getCampo("CSLL_RET");
        // The 9100 entry is written first, under the rule name REGRA_EXISTE_CSLL_RET, using the
        // same message id and CSLL_RET field as the returned warning.
        UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);

        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }
}
