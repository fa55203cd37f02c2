/*
 * Holds a single DescritorEscrituracao, loaded once at class initialization from
 * descritorCriar.obj, and returns it through getDescritor.
 */
package br.gov.tordetra.sped.irpjpva.edicao.util;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class UtilVepXml {

    private static DescritorEscrituracao descritor = DescritorEscrituracao
            .getInstance("/descritor/criarescrituracao/descritorCriar.obj");

    public static DescritorEscrituracao getDescritor() {
        return descritor;
    }
}
