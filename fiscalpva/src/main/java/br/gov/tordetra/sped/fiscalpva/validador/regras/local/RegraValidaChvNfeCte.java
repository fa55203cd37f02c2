/*
 * Validates the check digit of electronic document access keys with a modulo 11 weighted sum.
 * validar is the field-level entry point: it checks the given field and chooses the message from
 * the field's ID. The deprecated validarRegistro instead searches the record for the first key
 * field that exists. It stores that field's name and message in instance fields, which
 * getInconsistencia then reads. Both paths go through comparaDV, which splits off the last digit
 * and compares it with calcularDV applied to the rest of the key.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Valida o dígito verificador da chave de acesso do documento fiscal
 * eletrônico (NF-e, CT-e, CF-e e demais chaves).
 */

@SuppressWarnings("serial")
public class RegraValidaChvNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoConteudo {

    /**
     * Set only by validarRegistro, and getInconsistencia depends on it.
     */
    private String campoCorrespondente;

    /**
     * Paired with campoCorrespondente; it is also assigned in validarRegistro.
     */
    private MensagensValidador msgCteNfe;

    public Resultado validar(Campo campo, Registro registro) {

        /** Armazanando o valor do campo **/
        String chave = campo.getValor();

        // An empty key is accepted, since the key field may be optional.
        if (!Campo.verificaVazio(chave) && !comparaDV(chave)) {
            return FabricaInconsistencia.getSingleton().getErro(getMsg(campo),
                    registro, campo, null);
        }

        return new Sucesso();

    }
    
    /**
     * Maps the field ID to its specific message; an ID not listed falls back to the generic key
     * message.
     */
    private String getMsg(Campo campo){
        
        String idCampo = campo.getID();
        
        if (idCampo.equals("CHV_CTE")){
            return MensagensValidador.MSG_VALIDA_CHV_CTE.name();
        } else if (idCampo.equals("CHV_CFE")){
            return MensagensValidador.MSG_VALIDA_CHV_CFE.name();
        } else if (idCampo.equals("CHV_DOCE")){
            return MensagensValidador.MSG_VALIDA_CHV_DOCE.name();
        } else if (idCampo.equals("CHV_DOCE_REF")){
            return MensagensValidador.MSG_VALIDA_CHV_DOCE_REF.name();
        } else if (idCampo.equals("CHV_DFE_ENTRADA")){
            return MensagensValidador.MSG_VALIDA_CHV_DFE_ENTRADA.name();
        } else {
            return MensagensValidador.MSG_VALIDA_CHV_GENERICA.name();
        }
        
    }

    /**
     * Returns true when the last character equals the digit computed from all the characters
     * before it.
     */
    private boolean comparaDV(String codigo) {

        int dvInformado = 0;
        int dvCalculado = 0;

        try {
            // The body is every character except the last; for a 44-character key this is the
            // first 43.
            dvCalculado = calcularDV(codigo.substring(0, codigo.length() - 1));
            dvInformado = Integer.parseInt(codigo.substring(codigo.length() - 1, codigo.length()));

            if (dvCalculado == dvInformado) {
                return true;
            } else
                return false;
        } catch (NumberFormatException nex) {
            nex.printStackTrace();
            // A last character that is not a number throws here and is treated as a match, so such
            // keys pass.
            return true;
        }

    }

    /**
     * Example with "123": the weights run from the right, so 3×2 + 2×3 + 1×4 = 16, 16 % 11 = 5,
     * and the digit is 11 − 5 = 6.
     */
    protected int calcularDV(String chaveAcessoSemDV) {
        int multi = 2, somatorio = 0, index = chaveAcessoSemDV.length() - 1, number = 0;
        int resultado;

        // Percorre os dígitos da direita para a esquerda (módulo 11)
        while (index >= 0) {
            // Character.digit returns -1 for a non-digit character, which lowers the sum instead
            // of throwing.
            number = Character.digit(chaveAcessoSemDV.charAt(index--), 10);
            somatorio += number * multi++;
            // Os pesos vão de 2 a 9 e então recomeçam
            if (multi == 10)
                multi = 2;
        }

        resultado = somatorio % 11;

        // Remainders 0 and 1 would give 11 or 10, which are not single digits, so both map to 0.
        if (resultado == 0 || resultado == 1) {
            return 0;
        } else {
            return 11 - resultado;
        }

    }
    
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

        // Relies on validarRegistro having set msgCteNfe and campoCorrespondente first; both are
        // still null if only validar has run.
        String idMsg = this.msgCteNfe.name();

        Campo campo = registro.getCampo(this.campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        

	}


	/**
	 * No other fields are cited in the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];

		return outrosCampos;
	}

    /**
     * Tries the field names in a fixed order: CHV_NFE, CHV_CTE, CHV_NFE_CTE, CHV_CFE, CHV_DOCE,
     * then CHV_DOCE_REF. A NullPointerException on reading a name moves the search on to the next
     * one. The name and message that are left set are the ones the inconsistency will report.
     */
    @Override
    @Deprecated
    public List<Inconsistencia> validarRegistro(Registro registro) {

        String chave = null;

        /** Inicializando a coleção para retornar as inconsistencias **/
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        try {

            this.campoCorrespondente = "CHV_NFE";

            this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_NFE;

            chave = registro.getCampo(this.campoCorrespondente).getValor();

        } catch (NullPointerException e) {

            try {

                this.campoCorrespondente = "CHV_CTE";

                this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_CTE;

                chave = registro.getCampo(this.campoCorrespondente).getValor();

            } catch (NullPointerException e1) {

                try {

                    this.campoCorrespondente = "CHV_NFE_CTE";

                    // CHV_NFE_CTE reuses the NF-e message.
                    this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_NFE;

                    chave = registro.getCampo(this.campoCorrespondente).getValor();

                } catch (NullPointerException e2) {

                    try {

                        this.campoCorrespondente = "CHV_CFE";

                        this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_CFE;

                        chave = registro.getCampo(this.campoCorrespondente).getValor();

                    } catch (NullPointerException e3) {

                        try {
        
                            this.campoCorrespondente = "CHV_DOCE";
        
                            this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_DOCE;
        
                            chave = registro.getCampo(this.campoCorrespondente).getValor();
        
                        } catch (NullPointerException e4) { 
                            
                            try {
            
                                this.campoCorrespondente = "CHV_DOCE_REF";

                                this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_DOCE_REF;

                            } catch (NullPointerException e5) {

                                this.campoCorrespondente = "CHV_DFE_ENTRADA";

                                this.msgCteNfe = MensagensValidador.MSG_VALIDA_CHV_DFE_ENTRADA;


                            }
                        }

                    }

                }

            }
        }
        
        /**
         * Utilizando o helper para verificar se o campo "chave" está null
         * <p>
         * Esse campo é opcional e pode não estar na regra
         **/
        if (Campo.verificaVazio(chave)) {
            // An empty or missing key gives an empty list.
            return inconsistencias;
        } else {

            // On a mismatch, exactly one inconsistency is added, tied to the field found above.
            if (!comparaDV(chave)) {

                inconsistencias.add(getInconsistencia(registro));

            }
        }
        return inconsistencias;
    }
}
