/*
 * Requires the field to be filled when TIP_ECD is "2" or the bookkeeping form code is "S", so
 * either condition alone is enough, and reports MSG_SCP_OBRIGATORIO if it is empty. The public
 * validar gets the form flag from the protected isIndEscS hook and passes it to the private
 * overload. Subclasses can therefore change how the flag is found without touching the check.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraSCPObrigatorio3001V3 implements IValidadorCampoConteudo {

    @Inject
    private SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro) {

        boolean indEscS = isIndEscS(registro);
        
        return validar(campo, registro, indEscS);
        
    }

    public void parametrizar(Map<String, Object> parametros) {
    }

    private Resultado validar(Campo campo, Registro registro, boolean indEscS) {
        
        String tipEcd = registro.getCampo("TIP_ECD").getValor();
        
        Resultado retorno = new Sucesso();
        
        // Example: TIP_ECD "0", form "S" and an empty field fail. TIP_ECD "0", form "G" and an
        // empty field pass. Any non-empty value passes.
        if (("2".equals(tipEcd) || indEscS) && Campo.verificaVazio(campo.getValor())) {
            retorno = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SCP_OBRIGATORIO.name(), registro, campo, null);
        }

        return retorno;
    }

    /**
     * Overridable hook that reads the session object first and falls back to IND_ESC. A null code
     * yields false.
     */
    protected boolean isIndEscS(Registro registro) {

        // A forma de escrituração é obtida do EnumFormaEscrituracao da sessão ou,
        // na ausência dele, do campo IND_ESC do próprio registro.
        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String codForma = forma == null ? registro.getCampo("IND_ESC").getValor() : forma.getCodigo();

        return "S".equals(codForma);
    }

}
