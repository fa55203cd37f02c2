package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Compara a raiz do CNPJ contida na chave de acesso do documento com a raiz
 * do CNPJ informado no registro 0000.
 */

@SuppressWarnings("serial")
public class RegraValidaCnpjNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente;

    /**
     * Compares the 8-character CNPJ root held in key positions 6 to 13 with the first 8 characters
     * of the CNPJ in 0000.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
        /** Inicializando a coleção para retornar as inconsistencias **/
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        /** Obtendo o registro de abertura do arquivo **/
        Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
        String cnpj0000 = registro0000.getCampo("CNPJ").getValor();

        String chv = null;

        // A record without CHV_NFE, CHV_CTE or CHV_DOCE falls through to CHAVE_NFE_ULT_E. If that
        // field is also absent, the exception propagates.
        try {

            this.campoCorrespondente = "CHV_NFE";

            chv = registro.getCampo(this.campoCorrespondente).getValor();

        } catch (NullPointerException e) {

            try {

                this.campoCorrespondente = "CHV_CTE";

                chv = registro.getCampo(this.campoCorrespondente).getValor();

            } catch (NullPointerException e1) {

                try {

                    this.campoCorrespondente = "CHV_DOCE";

                    chv = registro.getCampo(this.campoCorrespondente).getValor();

                } catch (NullPointerException e2) {

                    this.campoCorrespondente = "CHAVE_NFE_ULT_E";

                    chv = registro.getCampo(this.campoCorrespondente).getValor();

                }
            }
        }

        /**
         * Verificando se a chave está vazia (campo não é obrigatório)
         */
        if (Campo.verificaVazio(chv)) {
            return inconsistencias;
        }
        
        /**
         * Selecionando 8 digitos do CNPJ da chave de acesso para comparar
         */
        String cnpjRegistroAtual = chv.substring(6, 14);
        
        /**
         * Selecionando 8 digitos do CNPJ do registro 0000
         */
        if(!cnpj0000.isEmpty() ){
            // An empty 0000 CNPJ stays empty, so it never matches and every non-empty key is
            // flagged.
            cnpj0000 = cnpj0000.substring(0, 8);
        }

        // Se o CNPJ for igual não há inconsistência
        if (cnpj0000.equals(cnpjRegistroAtual)) {
            
            return inconsistencias;
            
        } else {
            
            /**
             * Verifica se é registro C113, cuja chave pode não possuir o mesmo CNPJ
             * */
            if (this.campoCorrespondente.equals("CHV_DOCE") && registro.getMetadadosRegistro().getId().equals("C113")) {
                
                /**
                 * Obtém o COD_SIT do registro C100 e o COD_MOD e IND_EMIT do registro atual
                 * */
                
                Registro registroC100 = (Registro) this.sessao.getObjetoNaSessao("RegistroC100");

                String codSit = registroC100.getCampo("COD_SIT").getValor();
                String codMod = registro.getCampo("COD_MOD").getValor();
                String indEmit = registro.getCampo("IND_EMIT").getValor();
                
                /** Não valida se COD_SIT for 08, se não for emissão própria ou se o modelo não for 55, 57 ou 65 */             
                
                if ( (codSit.equals("08")) || (!indEmit.equals("0")) || (!codMod.equals("55") && !codMod.equals("57") && !codMod.equals("65"))) {
                    
                    return inconsistencias;
                    
                } 
               
            }
          
            inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();

        Campo campo = registro.getCampo(this.campoCorrespondente);

        // The message depends on which key field matched in validarRegistro, so this must only be
        // called after validarRegistro.
        if (this.campoCorrespondente.equals("CHV_NFE") || this.campoCorrespondente.equals("CHAVE_NFE_ULT_E")) {

            idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
            
        }
        
        if (this.campoCorrespondente.equals("CHV_DOCE")) {

            idMsg = MensagensValidador.MSG_COMPARA_CNPJ_DOCE.name();
            
        }
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        

	}


	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];

		return outrosCampos;
	}

}
