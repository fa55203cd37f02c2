/*
 * Decides whether an M305 record is required, forbidden or optional from the IND_RELACAO field of
 * its parent record, which it loads from persistence by the parent id. A value of 1 or 3 gives
 * OBRIGATORIO and any other value gives NAO_DEVE_EXISTIR. Every case where no parent is read ends
 * in FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraRegistroObrigatorioM305 extends ValidadorAbstrato implements IObrigatoriedade {



    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        //verifica se o registro M305 é obrigatório dependendo do IND_RELACAO do M300
        if (registroLido != null) {
            MetadadosRegistro metadadosRegistro = registroLido.getMetadadosRegistro();
            // Records with any other id, or without metadata, skip the lookup and get FACULTATIVO.
            if (metadadosRegistro != null && metadadosRegistro.getId().equals("M305")) {
                // pega o registro pai
                try {
                    List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
                    // The only filter matches the structural ID field against the read record's
                    // parent id, so the query targets exactly the parent row.
                    filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), String.valueOf(registroLido.getIdPai()), EnumComparadores.IGUAL));
                    // The record type searched is the parent type declared in the M305 metadata,
                    // and the first match is taken. If nothing matches, the null result falls
                    // through to FACULTATIVO.
                    Registro registroM300 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registroLido.getMetadadosRegistro().getMetadadosRegistroPai(), filtro);
                    if (registroM300 != null) {
                        Campo campo = registroM300.getCampo("IND_RELACAO");
                        // A missing IND_RELACAO becomes an empty string, which matches neither 1
                        // nor 3 and so yields NAO_DEVE_EXISTIR, the same as a parent with value 2.
                        String indRelacao = campo != null ?  campo.getValor() : "";
                        if ("1".equals(indRelacao) || "3".equals(indRelacao)) {
                            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                        } else {
                            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                        }
                    }
                } catch (ExcecaoRegistroCorrompido e) {
                    // Lookup failures are only printed, and the method then returns FACULTATIVO
                    // below.
                    e.printStackTrace();
                } catch (ExcecaoAcessoPersistencia e) {
                    e.printStackTrace();
                }
            }
        }

        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
