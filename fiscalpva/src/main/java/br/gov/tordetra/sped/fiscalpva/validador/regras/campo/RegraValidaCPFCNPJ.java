/*
 * Routes a numeric value to a digit check chosen by its length, using rules obtained from
 * fabricaObjetos: up to 11 digits goes to REGRA_DIGITO_CPF, and 12 to 14 digits goes to
 * REGRA_DIGITO_CNPJ. Empty values pass, and values with non-digits or more than 14 digits get
 * errors here. Otherwise the delegated rule's Resultado is returned unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Arrays;

public class RegraValidaCPFCNPJ extends ValidadorAbstrato implements IValidadorCampoConteudo, IValidadorCampoEstrutura {

    public RegraValidaCPFCNPJ() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        if (Campo.verificaVazio(valorString)) {
            return new Sucesso();
        }
        IValidadorCampoConteudo validador = null;
        // A non-numeric value is cleared from the field before the error is built, and the
        // original text is passed as the message parameter, so any later rule sees an empty value.
        if (!valorString.matches("[0-9]+")) {
            campo.setValor("");
            return FabricaInconsistencia.getSingleton().getErro(
    				MensagensValidador.MSG_VALIDA_CNPJ_CPF_CAMPO_PARAMETRO.name(), registro, campo,
                    null, Arrays.asList(new String[]{valorString}));
        }
        int tamanhoCampo = valorString.length();
        // Length alone picks the rule. An 11-digit value and a 5-digit value both go to the CPF
        // check, a 12-digit value goes to the CNPJ check, and a 15-digit value is reported
        // immediately.
        if (tamanhoCampo <= 11) {
            validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CPF");
        } else if (tamanhoCampo <= 14) {
            validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CNPJ");
        } else {
            return FabricaInconsistencia.getSingleton().getErro(
                    MensagensValidador.MSG_VALIDA_CNPJ_CPF.name(),
                    registro, campo, null);
        }
        // Values of 15 or more digits are reported above, so validador is set here.
        Resultado resultado = validador.validar(campo, registro);
        if (resultado instanceof Inconsistencia) {
            FabricaInconsistencia.getSingleton().getErro(
            		MensagensValidador.MSG_VALIDA_CNPJ_CPF.name(),
                    registro, campo, null);
        }
        // The caller receives the delegated rule's own result, whether that is a success or an
        // Inconsistencia.
        return resultado;
    }
    
}
