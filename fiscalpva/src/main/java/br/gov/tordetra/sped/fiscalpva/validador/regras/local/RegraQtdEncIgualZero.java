/*
 * Checks a field's numeric value against the Registro0000 record kept in the injected session.
 * When the record's DT_FIN_OP falls before DT_INI of Registro0000 and the value is not zero, it
 * returns an error with the MSG_QTD_ENC_IGUAL_ZERO message; otherwise it returns Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.math.BigDecimal;

public class RegraQtdEncIgualZero extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Inject
    protected SessaoVep sessao;
    String idMsg = MensagensValidador.MSG_QTD_ENC_IGUAL_ZERO.name();

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String dtFinOp = registro.getCampo("DT_FIN_OP").getValor();
        // Registro0000 must already be stored in the session when this runs, since its DT_INI is
        // read without a null check.
        Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String dtIni0000 = reg0000.getCampo("DT_INI").getValor();
        // An empty value in any of the field, DT_FIN_OP or DT_INI skips the rule instead of
        // reporting it.
        if (Campo.verificaVazio(campo.getValor()) || Campo.verificaVazio(dtFinOp) || Campo.verificaVazio(dtIni0000)) {
            return new Sucesso();
        }
        BigDecimal valor = new BigDecimal(campo.getValor().replace(",", "."));
        // compareTo against zero ignores scale, so "0,00" counts as zero and passes even when the
        // date falls before the period start.
        if (UtilData.data1MenorData2(dtFinOp, dtIni0000) && valor.compareTo(BigDecimal.ZERO) != 0) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        return new Sucesso();

    }

}
