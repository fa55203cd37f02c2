/*
 * Shows a tree node only when FORMA_APUR_I of register 0010 is "A" or "T". Register 0010 is read
 * from the session, or loaded through the register DAO when it is absent there. If it is still
 * missing, or if reading it throws, the node is hidden.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraU180 extends ValidadorAbstrato implements IExibicaoArvore
{
    @Override
    public boolean isVisivelArvore()
    {
        Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        try
        {
            // Persistence is consulted only when the session holds no register 0010.
            if (registro0010 == null)
            {
                registro0010 =
                        persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
            }

            if(registro0010 == null)
            {
                return false;
            }

            String valorFormaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();

            // Any other value, including null or empty, hides the node. For example, "A" shows it
            // and "B" hides it.
            if (!"A".equals(valorFormaApurI) && !"T".equals(valorFormaApurI))
            {
                return false;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
