/*
 * Gates the inherited 2001V4 DMPL check on the bookkeeping currency. validarRegistro runs the
 * parent rule only when UtilRegistro reports that the bookkeeping is not in functional currency;
 * otherwise it returns an empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * É a mesma regra de RegraValidaDmplComSaldo2001V4
 * mas somente para escrituração que não é em MF.
 *
 */
public class RegraValidaDmplComSaldo5001V1 extends RegraValidaDmplComSaldo2001V4
{
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        try
        {
            // If the currency check throws, the failure is logged at SEVERE and the parent rule is
            // never run, leaving the list empty.
            boolean isMoedaFuncional = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);

            if (!isMoedaFuncional)
            {
                List<Inconsistencia> resultado = super.validarRegistro(metadadosRegistro);
                inconsistencias.addAll(resultado);
            }
        }
        catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e)
        {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }
}
