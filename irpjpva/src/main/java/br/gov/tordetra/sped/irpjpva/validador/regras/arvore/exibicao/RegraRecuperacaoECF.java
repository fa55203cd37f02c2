/*
 * Decides whether the recovery nodes of the tree are shown. The instance method reads
 * IND_SIT_INI_PER and DT_INI from the Registro0000 object kept in the session and passes them,
 * with state EM_EDICAO, to the static overload. Other callers can use that overload directly with
 * values they hold in memory. The static check rejects any other state, empty inputs and one fixed
 * start date. It then accepts a different set of IND_SIT_INI_PER codes depending on how DT_INI
 * compares with a fixed cutoff.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraRecuperacaoECF extends ValidadorAbstrato implements IExibicaoArvore
{
    @Override
    public boolean isVisivelArvore()
    {
        try
        {
            // If Registro0000 is absent from the session, the chained getCampo call throws, and
            // the catch below turns that into false.
            Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            return isVisivelArvore(registro0000.getCampo("IND_SIT_INI_PER").getValor(), registro0000.getCampo("DT_INI")
                    .getValor(), EnumEstadoEscrituracao.EM_EDICAO);
        }
        catch (Exception e)
        {
            // Any failure while reading the session or the fields hides the node instead of
            // propagating.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Método que recebe os valores necessários para apresentação do campo em
     * memória ou a partir da sessão, situação especial da escrituração
     * (campo IND_SIT_INI_PER) e data de início da escrituração (DT_INI)
     */
    public static boolean isVisivelArvore(String indSitIniPer, String dtIni, EnumEstadoEscrituracao estado)
    {
        // Only a state of EM_EDICAO can show these nodes; a null estado also returns false here.
        if (estado != EnumEstadoEscrituracao.EM_EDICAO)
        {
            return false;
        }
        
        // Null or empty inputs return false here, so dtIni.equals and matches below never receive
        // null.
        if (indSitIniPer == null || indSitIniPer.isEmpty() || dtIni == null || dtIni.isEmpty())
        {
            return false;
        }

        /* Para AC de 2014, não apresenta nós de recuperação */
        if (dtIni.equals("01012014"))
        {
            return false;
        }
        
        // This result chooses which code set is accepted below. If UtilData throws on a malformed
        // dtIni, the static method lets the exception out, while the instance method catches it.
        boolean ecfAp2024 = UtilData.data1MenorData2(dtIni, "01012024");
        
        if (ecfAp2024 == true)
        {
            // matches requires the whole string to equal one alternative, so "0" passes and "02"
            // does not.
            if (indSitIniPer.matches("0|2|3"))
            {
                return true;
            }
        }
        else
        {
            // On this side of the cutoff, code 6 is accepted instead of 2: "2" falls through to
            // false and "6" returns true.
            if (indSitIniPer.matches("0|3|6"))
            {
                return true;
            }
        }
        return false;
    }
}
