/*
 * Turns codes from fiscal records into readable descriptions by looking them up in external
 * tables, each reached through its own singleton. Most lookups pass the shared static dtFin0000,
 * so setDtFin0000 must run first for the date-aware getItemParaRelatorio calls to use the right
 * period. Each describer returns "" for a null code. Apart from obterSiglaUF, they fall back to
 * the code itself when no item is found, and on any exception they print the stack trace and
 * return the code, so filling a report does not stop on a bad code. All state is static and shared
 * by every caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controle;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAj;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjApuracao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjApuracaoDifal;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjApuracaoSt;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodInfAdic;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpm;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpmST;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMod;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodServ;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodigoMotivoRestituicaoComplementacao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.Siscomex;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TipUtilCredito;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TpChc;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;

public class ControleRelatorioTabExternas
{
    /**
     * Created lazily by getsingleton; the instance has no fields of its own because all state
     * below is static.
     */
    private static ControleRelatorioTabExternas singleton;
    /**
     * End date of the period read by each date-aware lookup; it is null until setDtFin0000 is
     * called, and one value is shared across all threads.
     */
    private static Date dtFin0000;
    /**
     * Starts as empty text so the getter does not return null before the first set.
     */
    private static String mensagemReciboPreValidacao = "";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ControleRelatorioTabExternas getsingleton()
    {
        if (singleton == null)
        {
            singleton = new ControleRelatorioTabExternas();
        }
        return singleton;
    }

    /**
     * Takes the first two characters of the municipality code as the state code and returns that
     * state's description from UFCodigoSigla, e.g. a code starting with "35" looks up item "35". A
     * table read failure is printed and leaves the item null.
     */
    public String obterSiglaUF(String codMunicipio)
    {
        String siglaUf = "";
        if (codMunicipio != null)
        {
            String codigoUf = codMunicipio.substring(0, 2);
            IItemDataSourceComValidade itemTabExterna = null;
            try
            {
                itemTabExterna = UFCodigoSigla.getsingleton().getItem(codigoUf);
             } catch (ExcecaoLeituraTabelaExterna e)
            {
                e.printStackTrace();
            }
            // The result is "" when the table has no item for the prefix or the read failed; the
            // code is not used as a fallback here.
            siglaUf = (codigoUf.equals("") || itemTabExterna == null ? "" : itemTabExterna.getDescricao());
        }
        return siglaUf;
    }

    /**
     * Unlike obterSiglaUF, an unknown municipality returns the code itself, and any exception is
     * logged to standard output with the code before the code is returned.
     */
    public String obterDescricaoCodMun(String codMunicipio)
    {
        String descrCodMunicipio = "";
        try
        {
            if (codMunicipio != null)
            {
                IItemDataSourceComValidade item = CodMun.getsingleton().getItem(codMunicipio);
                descrCodMunicipio = (item != null ? item.getDescricao() : codMunicipio);
            }
        }
        catch (Exception e)
        {
            System.out.println("Erro no c\u00f3digo do munic\u00edpio codMunicipio: " + codMunicipio);
            e.printStackTrace();
            descrCodMunicipio = codMunicipio;
        }

        return descrCodMunicipio;
    }

    /**
     * Plain lookup with no date: the type code is the key and also the fallback.
     */
    public String obterDescricaoTipoConhecimentoTransporte(String TP_CHC)
    {
        String retorno = "";
        try
        {
            if (TP_CHC != null)
            {
                IItemDataSourceComValidade item = TpChc.getsingleton().getItem(TP_CHC);
                retorno = (item != null ? item.getDescricao() : TP_CHC);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = TP_CHC;
        }
        return retorno;
    }

    /**
     * Country lookup in the Siscomex table with no date; the country code is the fallback.
     */
    public String obterDescricaoSiscomex(String PAIS) 
    {
        String retorno = "";
        try
        {
            if (PAIS != null)
            {
                IItemDataSourceComValidade item = Siscomex.getsingleton().getItem(PAIS);
                retorno = (item != null ? item.getDescricao() : PAIS);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = PAIS;
        }
        return retorno;
    }

    /**
     * Document model lookup with no date; the model code is the fallback.
     */
    public String obterDescricaoCodMod(String COD_MOD)
    {
        String retorno = "";
        try
        {
            if (COD_MOD != null)
            {
                IItemDataSourceComValidade item = CodMod.getsingleton().getItem(COD_MOD);
                retorno = (item != null ? item.getDescricao() : COD_MOD);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = COD_MOD;
        }
        return retorno;
    }

    /**
     * Date-aware lookup: getItemParaRelatorio receives dtFin0000 to choose the description valid
     * for the period. If the date was never set, null is passed on as-is.
     */
    public String obterDescricaoTipUtilCredito(String tipUtilCredito)
    {
        String retorno = "";
        try
        {
            if (tipUtilCredito != null)
            {
                IItemDataSourceComValidade item =
                    TipUtilCredito.getsingleton().getItemParaRelatorio(tipUtilCredito, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : tipUtilCredito);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = tipUtilCredito;
        }
        return retorno;
    }

    /**
     * Same pattern as obterDescricaoCodAjApuracao, but it reads the CodAjApuracaoDifal table.
     */
    public String obterDescricaoCodAjApuracaoDifal(String codAjApuracao)
    {
        String retorno = "";
        try
        {
            if (codAjApuracao != null)
            {
                IItemDataSourceComValidade item =
                    CodAjApuracaoDifal.getsingleton().getItemParaRelatorio(codAjApuracao, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codAjApuracao);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codAjApuracao;
        }
        return retorno;
    }

    public String obterDescricaoCodAjApuracao(String codAjApuracao)
    {
        String retorno = "";
        try
        {
            if (codAjApuracao != null)
            {
                IItemDataSourceComValidade item =
                    CodAjApuracao.getsingleton().getItemParaRelatorio(codAjApuracao, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codAjApuracao);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codAjApuracao;
        }

        return retorno;
    }

    public String obterDescricaoCodAj(String codAj)
    {
        String retorno = "";
        try
        {
            if (codAj != null)
            {

                IItemDataSourceComValidade item =
                    CodAj.getsingleton().getItemParaRelatorio(codAj, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codAj);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codAj;
        }
        return retorno;
    }
    
    /**
     * Date-aware lookup in CodAjApuracaoSt, with the same fallback to the code.
     */
    public String obterDescricaoCodAjApuracaoST(String codAjSt)
    {
        String retorno = "";
        try
        {
            if (codAjSt != null)
            {
                IItemDataSourceComValidade item =
                    CodAjApuracaoSt.getsingleton().getItemParaRelatorio(codAjSt, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codAjSt);
            }
         }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codAjSt;
        }
        return retorno;
    }

    public String obterDescricaoCodInfoAdic(String codInfAdic)
    {
        String retorno = "";
        try
        {
            if (codInfAdic != null)
            {
                IItemDataSourceComValidade item =
                    CodInfAdic.getsingleton().getItemParaRelatorio(codInfAdic, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codInfAdic);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codInfAdic;
        }
        return retorno;
    }

    /**
     * Looks in CodItemIpm first, keyed by code, state and period end. It retries in CodItemIpmST
     * only when the first description is the invalid-code text, and the second result replaces the
     * first. A null codItemIpm leaves retorno as "", so the retry is skipped.
     */
    public String obterDescricaoCodItemIpm(String codItemIpm, String uf)
    {
        String retorno = "";
        try
        {
            if (codItemIpm != null)
            {
                IItemDataSourceComValidade item =
                    CodItemIpm.getsingleton().getItemParaRelatorio(codItemIpm, uf, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codItemIpm);
            }
            // Only this exact text starts the ST lookup; a missing item in the first table yields
            // the code itself and does not trigger it.
            if (retorno.equals("C\u00f3digo inv\u00e1lido."))
            {
                IItemDataSourceComValidade item =
                    CodItemIpmST.getsingleton().getItemParaRelatorio(codItemIpm, uf, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codItemIpm);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codItemIpm;
        }
        return retorno;
    }

    /**
     * Date-aware lookup in CodigoMotivoRestituicaoComplementacao, with the same fallback to the
     * code.
     */
    public String obterDescricaoCodMotRestCompl(String codMotRestCompl)
    {
        String retorno = "";
        try
        {
            if (codMotRestCompl != null)
            {
                IItemDataSourceComValidade item =
                    CodigoMotivoRestituicaoComplementacao.getsingleton().getItemParaRelatorio(codMotRestCompl, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codMotRestCompl);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codMotRestCompl;
        }
        return retorno;
    }

    /**
     * Service code lookup, date-aware like the other getItemParaRelatorio calls.
     */
    public String obterDescricaoCodServ(String codServParametro)
    {
        String retorno = "";
        try
        {
            if (codServParametro != null)
            {
                IItemDataSourceComValidade item =
                    CodServ.getsingleton().getItemParaRelatorio(codServParametro, getDtFin0000());

                retorno = (item != null ? item.getDescricao() : codServParametro);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retorno = codServParametro;
        }
        return retorno;
    }

    /**
     * Static, so the lookups and other callers can read the period end without an instance; the
     * instance setter below writes the same static field.
     */
    public static Date getDtFin0000()
    {
        return dtFin0000;
    }

    public void setDtFin0000(Date dtFin0000)
    {
        ControleRelatorioTabExternas.dtFin0000 = dtFin0000;
    }

    /**
     * Returns the stored pre-validation message, which is "" until it is first set.
     */
    public static String getMensagemReciboPreValidacao()
    {
        return mensagemReciboPreValidacao;
    }

    public static void setMensagemReciboPreValidacao(String mensagemProvisoria, String linkSefaz)
    {
        String textoAdicional = "Retorno da Pr\u00e9-valida\u00e7\u00e3o estadual:" + mensagemProvisoria + "\n" +
        "Caso o problema persista ou  em caso de d\u00favidas, entrar em contato com a SEFAZ(" + linkSefaz + ")";
        ControleRelatorioTabExternas.mensagemReciboPreValidacao = mensagemProvisoria;
    }
}
