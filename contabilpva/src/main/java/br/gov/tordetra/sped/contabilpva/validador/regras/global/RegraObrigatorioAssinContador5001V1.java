/*
 * Variant of the signer rule whose first count, J930 records with COD_ASSIN equal to 900, is
 * unchanged. Its second count combines three filters: the first filter switched to DIFERENTE for
 * 900, plus new DIFERENTE filters for 910 and 920. When either count is zero, one error is raised
 * on the first record of the validated type, and the message is built by the inherited
 * getInconsistencia.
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

public class RegraObrigatorioAssinContador5001V1 extends RegraObrigatorioAssinContador {

    /**
     * Field name shared by every filter this rule builds.
     */
    private static final String COD_ASSIN = "COD_ASSIN";

    public RegraObrigatorioAssinContador5001V1() {
        super();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        try {
            List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(COD_ASSIN, "900",EnumComparadores.IGUAL);
            filtros.add(filtro);
            long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);
            // The reassignment below leaves this mutated filter in the list, so it still takes
            // part in the second count alongside the two filters added after it.
            filtro.setComparador(EnumComparadores.DIFERENTE);
            filtro = new FiltroCampoValorComparador(COD_ASSIN, "910",EnumComparadores.DIFERENTE);
            filtros.add(filtro);
            filtro = new FiltroCampoValorComparador(COD_ASSIN, "920",EnumComparadores.DIFERENTE);
            filtros.add(filtro);
            long qtdDiferente = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);

            // Example: two J930 records coded 900 give qtdIgual 2, but if the combined filters
            // match no J930 record, qtdDiferente is 0 and the error is still raised.
            if (qtdIgual == 0 || qtdDiferente == 0){
                Registro registro = null;
                registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<ParametroCampoValor>());
                if (registro != null){
                    inconsistencias.add(getInconsistencia(registro));
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is only logged; the list is returned empty, because the add is
            // the last step of the try block.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }
}
