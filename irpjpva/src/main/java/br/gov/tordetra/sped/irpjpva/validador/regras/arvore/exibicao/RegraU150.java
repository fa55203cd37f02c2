/*
 * Shows or hides a tree node based on TIP_ESC_PRE of register 0010, and returns true only for "C".
 * The register comes from the session, or from persistence through the register DAO when it is
 * missing there. A missing register, or any exception during the lookup, gives false.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraU150 extends ValidadorAbstrato implements IExibicaoArvore
{
    @Override
    public boolean isVisivelArvore()
    {
        Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        try
        {
            // This fallback load lets the check work when 0010 was not placed in the session.
            if (registro0010 == null)
            {
                registro0010 =
                        persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
            }

            if(registro0010 == null)
            {
                return false;
            }

            // The null-safe comparison with the literal treats an absent value as not "C".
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
