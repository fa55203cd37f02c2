/*
 * Checks the unit complementary ST ICMS value in the current field against a value derived from
 * three other fields of the same record. The check runs only when the third character of
 * COD_MOT_REST_COMPL is "3". validar reads all values as strings and returns Sucesso early on any
 * empty input or any other code. Otherwise it subtracts the two stock values from the operation
 * value, raises a negative result to zero and requires an exact match. A mismatch yields an error
 * carrying the expected value, and getOutrosCamposMsg names the other fields involved.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

/**
Caso:

COD_MOT_REST_COMPL terceiro caractere igual a 3, então:

VL_UNIT_ICMS_ST_CONV_COMPL = VL_UNIT_ICMS_NA_OPERACAO_CONV

– VL_UNIT_ICMS_OP_ESTOQUE_CONV

– VL_UNIT_ICMS_ST_ESTOQUE_CONV

Valor calculado negativo é considerado zero. Nos demais casos não há validação.
*/
public class RegraValidaVlUnitICMSSTConvCompl extends ValidadorAbstrato implements IValidadorCampoConteudo{

    /**
     * Working values are kept in fields rather than locals; validar overwrites the ones it uses on
     * each call before reading them later in that same call.
     */
    private BigDecimal valorCalculado;
    private BigDecimal vlUnitICMSSTConvCompl;
    private BigDecimal vlUnitICMSOperacaoConv;
    private BigDecimal vlUnitBCICMSSTEstoqueConv;
    private BigDecimal vlUnitICMSSTEstoqueConv;
    private String codMotRestCompl;
    private String identificadorMsg;
    
    

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        valorCalculado = new BigDecimal("0.0000001");

        String str_vlUnitICMSStConvCompl = campo.getValor();

        String str_vlUnitICMSOperacaoConv = registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV").getValor();
        String str_vlUnitBCICMSSTestoqueConv = registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV").getValor();
        String str_vlUnitICMSSTEstoqueConv = registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getValor();
        codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();

        // An empty code or an empty field value passes at once, before any conversion, so
        // converte2BigDecimal never sees these empty strings.
        if (Campo.verificaVazio(codMotRestCompl)) {
            return new Sucesso();
        }

        if(Campo.verificaVazio(str_vlUnitICMSStConvCompl)){
            return new Sucesso();
        }

        // Converted using the decimal places that the record metadata declares for
        // VL_UNIT_ICMS_ST_CONV_COMPL, before the code is inspected.
        vlUnitICMSSTConvCompl = Campo.converte2BigDecimal(str_vlUnitICMSStConvCompl, registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_CONV_COMPL").getCasasDecimais());

        String terceiroCaracter = "";
        // Only codes longer than three characters are inspected; a code of exactly three
        // characters leaves terceiroCaracter empty and falls to the default branch, so no check
        // runs.
        if(codMotRestCompl.length()>3)
        {
            // substring(2, 3) takes the character at index 2, the third one; for example "AB3C"
            // gives "3".
            terceiroCaracter = codMotRestCompl.substring(2, 3);
        }

        switch(terceiroCaracter)
        {
            case "3":
                // If any of the three operands is empty the expected value cannot be computed, and
                // the rule passes.
                if(!Campo.verificaVazio(str_vlUnitICMSOperacaoConv) && !Campo.verificaVazio(str_vlUnitBCICMSSTestoqueConv) && !Campo.verificaVazio(str_vlUnitICMSSTEstoqueConv))
                {
                    vlUnitICMSOperacaoConv = Campo.converte2BigDecimal(str_vlUnitICMSOperacaoConv, registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV").getCasasDecimais());
                    vlUnitBCICMSSTEstoqueConv = Campo.converte2BigDecimal(str_vlUnitBCICMSSTestoqueConv, registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV").getCasasDecimais());
                    vlUnitICMSSTEstoqueConv = Campo.converte2BigDecimal(str_vlUnitICMSSTEstoqueConv, registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());

                    // Example: 10.00 - 3.00 - 2.00 = 5.00, so the field must hold 5.00.
                    valorCalculado = vlUnitICMSOperacaoConv.subtract(vlUnitBCICMSSTEstoqueConv).subtract(vlUnitICMSSTEstoqueConv);
                    identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_COMPL_CASE_3.name();
                }
                else
                    return new Sucesso();

                break;

            default:
                return new Sucesso();

        }

        // A negative result is raised to zero: 10.00 - 4.00 - 7.00 = -1.00 becomes 0, so the field
        // must then be zero.
        if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
            valorCalculado = BigDecimal.ZERO;
        }

        // compareTo ignores scale, so 5.00 and 5.0000 match, but any nonzero difference, however
        // small, is reported.
        if (!(valorCalculado.subtract(vlUnitICMSSTConvCompl).abs().compareTo(BigDecimal.ZERO) == 0)) {
            // The message argument is the expected value, formatted with the current field's
            // decimal places.
            return FabricaInconsistencia.getSingleton().getErro(identificadorMsg,
                    registro,
                    campo,
                    UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));

        }

        return new Sucesso();
    }

    public String[] getOutrosCamposMsg() {
        // These names are passed along for the message; the second entry is the field
        // read as the second operand in validar.
        String[] outrosCampos = {"VL_UNIT_ICMS_NA_OPERACAO_CONV", "VL_UNIT_ICMS_OP_ESTOQUE_CONV", "VL_UNIT_ICMS_ST_ESTOQUE_CONV", "COD_MOT_REST_COMPL"};
        // A new array is built on every call, so a caller that changes the returned array does not
        // affect later calls.
        return outrosCampos;
    }


}
