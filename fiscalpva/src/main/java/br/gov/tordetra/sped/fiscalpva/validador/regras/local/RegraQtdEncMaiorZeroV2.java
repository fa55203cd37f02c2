/*
 * A field-level rule that returns an error only when the quantity is zero or negative and the
 * operation is either unidentified or lies wholly inside the RegistroK100 period kept in the
 * injected session. A positive or empty value returns Sucesso at once, before any other field or
 * the session is read. Otherwise the rule reads DT_INI_OP, DT_FIN_OP and COD_DOC_OP from the
 * record and DT_INI and DT_FIN from K100, and it decides by which of these are filled.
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

public class RegraQtdEncMaiorZeroV2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Inject
    protected SessaoVep sessao;

    String idMsg = MensagensValidador.MSG_QTD_ENC_MAIOR_ZERO.name();

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        if (Campo.verificaVazio(campo.getValor()))
            return new Sucesso();

        // Replacing the comma makes "1,5" parse as 1.5.
        BigDecimal valor = new BigDecimal(campo.getValor().replace(",", "."));

        if (valor.compareTo(BigDecimal.ZERO) > 0) {
            return new Sucesso();
        }
        String dtIniOp = registro.getCampo("DT_INI_OP").getValor();
        String dtFinOp = registro.getCampo("DT_FIN_OP").getValor();
        String codDocOp = registro.getCampo("COD_DOC_OP").getValor();

        // RegistroK100 must be in the session whenever a non-positive value reaches this line,
        // since its fields are read without a null check.
        Registro regK100 = (Registro) sessao.getObjetoNaSessao("RegistroK100");

        String dtIniK100 = regK100.getCampo("DT_INI").getValor();
        String dtFinK100 = regK100.getCampo("DT_FIN").getValor();

        // With all three operation fields empty, no operation is identified, so a non-positive
        // quantity is an error right away.
        if (Campo.verificaVazio(dtIniOp) && Campo.verificaVazio(dtFinOp) && Campo.verificaVazio(codDocOp)) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        else if (!Campo.verificaVazio(dtIniOp) && !Campo.verificaVazio(dtFinOp)) {

            // Erro somente se o periodo da operacao estiver contido no periodo do K100
            if (!UtilData.data1MenorData2(dtIniOp, dtIniK100) && !UtilData.data1MenorData2(dtFinK100, dtIniOp))
                ;
            else
                return new Sucesso();
            // Reaching this line means DT_INI_OP is neither before DT_INI nor after DT_FIN of
            // K100, as UtilData.data1MenorData2 tests it. DT_FIN_OP must pass the same test, or
            // the rule returns Sucesso.
            if (!UtilData.data1MenorData2(dtFinOp, dtIniK100) && !UtilData.data1MenorData2(dtFinK100, dtFinOp))
                ;
            else
                return new Sucesso();
        }
        else
            return new Sucesso();
        // This line is reached only from the branch where both operation dates are filled and both
        // fall inside the K100 period; when only one date is filled, the final else returns
        // Sucesso.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

    }
}
