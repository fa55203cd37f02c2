/*
 * Error rule requiring that, for signer code 001, the record's CPF/CNPJ identifier share its first
 * eight characters with the CNPJ of the Registro0000 held in the session. validarRegistro calls
 * parse, which overwrites three instance fields from the record and the session, and then compares
 * them.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraCNPJBasicoIgual extends RegraRegistro {
    
    private static final String IDENT_CPF_CNPJ = "IDENT_CPF_CNPJ";
    private String cpfCnpj;
    private String cnpj0000;
    private String codAssin;
    
    @Override 
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        this.parse(registro);
        
        // Nothing is checked when either number is empty or the code is not "001".
        if (Campo.verificaVazio(this.cnpj0000) ||
            Campo.verificaVazio(this.cpfCnpj) ||
            !"001".equals(codAssin)) {
            return inconsistencias;
        }
        
        // regionMatches returns false when either string has fewer than eight characters, so a
        // short identifier is flagged. Example: 12345678000195 against 12345678000276 matches and
        // adds nothing.
        try {
            
            // compara os 8 primeiros dígitos (CNPJ básico)
            if (!cnpj0000.regionMatches(0, cpfCnpj, 0, 8)) {
                inconsistencias.add(getInconsistencia(registro));
            }
            
        } catch (Exception e) {
            // Exceptions raised by the comparison are logged at SEVERE, and the list built so far
            // is still returned.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        
        return inconsistencias;
    }
    
    public void parse(Registro registro) {
        // Prefers IDENT_CPF_CNPJ and falls back to IDENT_CPF when the record has no such field.
        Campo ident = registro.getCampo(IDENT_CPF_CNPJ) != null ? registro.getCampo(IDENT_CPF_CNPJ) : registro.getCampo("IDENT_CPF");
        this.cpfCnpj = ident.getValor();
        this.codAssin = registro.getCampo("COD_ASSIN").getValor();
        // Needs a Registro0000 stored in the session under this key before the rule runs.
        Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
        this.cnpj0000 = registro0000.getCampo("CNPJ").getValor();
    }
    
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CNPJ_BASICO_IGUAL.name();
        Campo campo = registro.getCampo(IDENT_CPF_CNPJ);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
                null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
