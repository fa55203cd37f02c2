/*
 * Shows the node only when register 0010 has TIP_ESC_PRE equal to "C". The register is taken from
 * the session, or loaded through the register DAO with an empty argument list when the session
 * lacks it. The node is hidden when neither source yields a register or when any lookup throws.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraU100 extends ValidadorAbstrato implements IExibicaoArvore
{
    @Override
    public boolean isVisivelArvore()
    {
        Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        try
        {
            // The session copy is preferred, and persistence is queried only when it is absent.
            if (registro0010 == null)
            {
                registro0010 =
                        persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
            }

            if (registro0010 == null)
            {
                return false;
            }

            // Calling equals on the literal means a null value yields false rather than an
            // exception.
            if (!"C".equals(registro0010.getCampo("TIP_ESC_PRE").getValor()))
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
