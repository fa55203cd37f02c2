/*
 * Shows a tree node when APUR_CSLL of register 0010 is filled and either APUR_CSLL or FORMA_APUR_I
 * is "A" or "T". Register 0010 is taken from the session, or loaded from persistence when it is
 * absent. A missing register, an exception, or any other combination of values yields false.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraU182 extends ValidadorAbstrato implements IExibicaoArvore
{

    @Override
    public boolean isVisivelArvore()
    {
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        try
        {
            if (registro0010 == null)
            {
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(
                        descritor.getMetadadosRegistro("0010"),
                        new ArrayList());
            }

            if (registro0010 == null)
            {
                return false;
            }

            // Both values are read before any check, so FORMA_APUR_I is fetched even when
            // APUR_CSLL turns out to be empty.
            String valorApurCsll = registro0010.getCampo("APUR_CSLL").getValor();
            String valorFormaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();

            // nao mostrar se apur_csll não está preenchido
            if (Campo.verificaVazio(valorApurCsll))
            {
                // An empty APUR_CSLL hides the node, even when FORMA_APUR_I is "A" or "T".
                return false;
            }
            
            // mostrar se corresponder com a apuração de IRPJ
            if ("A".equals(valorApurCsll) || "T".equals(valorApurCsll) || "A".equals(valorFormaApurI) || "T".equals(valorFormaApurI))
            {
                // Either field can decide the result. For example, a filled APUR_CSLL that is
                // neither "A" nor "T" still shows the node when FORMA_APUR_I is "T".
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        // A filled APUR_CSLL for which neither field is "A" or "T" hides the node.
        return false;
    }

}
