/*
 * Shared base for rules that reject a CNPJ whose first eight characters equal those of the
 * Registro0000 CNPJ, applied only when the jurisdiction field named by the subclass holds "BR".
 * Subclasses supply only getJurisdicao. validar runs its guards in order (empty value, length,
 * jurisdiction) and then compares the prefixes against the register stored in the session.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Esta regra gera erro quando os oito primeiros dígitos do campo CNPJ do Registro0000 são iguais aos oito primeiros dígitos do
 * campo validado, desde que a jurisdição indicada pela subclasse seja BR.
 * 
 */
public abstract class RegraCnpjBasicoDiferente extends ValidadorAbstrato implements IValidadorCampoConteudo {

    
    @Override
    public Resultado validar(Campo campo, Registro registro) {

        String cnpj = campo.getValor();

        if (Campo.verificaVazio(cnpj)) {
            return new Sucesso();
        }

        // Values shorter than eight characters pass here, which also keeps substring(0, 8) on the
        // validated value within range.
        if (cnpj.length() < 8) {
            return new Sucesso();
        }

        String jurisdicao = registro.getCampo(getJurisdicao()).getValor();
        if (!jurisdicao.equals("BR")) {
            return new Sucesso();
        }

        Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String cnpj0000 = reg0000.getCampo("CNPJ").getValor();

        // Example: "12345678000195" against a Registro0000 CNPJ of "12345678000276" shares the
        // prefix "12345678" and produces the error.
        if (cnpj0000.substring(0, 8).equals(cnpj.substring(0, 8))) {
            String idMsg = MensagensValidador.MSG_CNPJ_BASICO_DIFERENTE.name();
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        return new Sucesso();        
    }


    /**
     * Returns the name of the field in the validated register whose value is compared with "BR".
     */
    protected abstract String getJurisdicao(); 
}
