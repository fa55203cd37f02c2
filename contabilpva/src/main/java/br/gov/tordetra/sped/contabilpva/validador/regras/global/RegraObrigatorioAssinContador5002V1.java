/*
 * Variant of the signer rule that requires at least one J930 record with COD_ASSIN 900 and exactly
 * one with COD_ASSIN 001. Each count runs with a single filter of its own. A failed check raises
 * one error on the first record of the validated type, built by the inherited getInconsistencia.
 * Persistence failures are logged and lead to no error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraObrigatorioAssinContador5002V1 extends RegraObrigatorioAssinContador {

    public RegraObrigatorioAssinContador5002V1() {
        super();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        try {
            List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("COD_ASSIN", "900",EnumComparadores.IGUAL);
            filtros.add(filtro);
            long qtdIgual900 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);
            // Clearing is needed so that the second count applies only the 001 filter and not both
            // conditions at once.
            filtros.clear();
            filtro = new FiltroCampoValorComparador("COD_ASSIN", "001",EnumComparadores.IGUAL);
            filtros.add(filtro);
            long qtdIgual001 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);
            // Example: one record coded 900 and two coded 001 fail, because qtdIgual001 is 2; zero
            // records coded 001 also fail; one of each passes.
            if (qtdIgual900 < 1 || qtdIgual001 != 1 ){
                Registro registro = null;
                registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<ParametroCampoValor>());
                if (registro != null){
                    inconsistencias.add(getInconsistencia(registro));
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // Only logged; the rule then returns an empty list, because the add comes last.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }
    
}
