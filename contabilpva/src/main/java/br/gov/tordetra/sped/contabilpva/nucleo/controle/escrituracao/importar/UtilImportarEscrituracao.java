/*
 * For each block in the descriptor's list, makes sure the block's opening (id plus "001") and
 * closing (id plus "990") records exist, inserting new ones only when missing. The 0000 record,
 * read from the session or else from persistence, decides whether block K is handled.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public class UtilImportarEscrituracao {

	public static void criaRegistrosDeAberturaEncerramentoDeBlocos(IPersistencia persistencia, SessaoVep sessao, Escrituracao escrituracao) {

		Registro resistro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// The loaded 0000 record is put back in the session, so later calls reuse it instead of
		// querying again.
		if (resistro0000 == null) {
			// a escrituração gravada por uma importação cuja sessão não o guardou (cópia de segurança): o 0000 do banco
			resistro0000 = UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "0000");
			sessao.putObjetoNaSessao("Registro0000", resistro0000);
		}

		for (MetadadosBloco bloco : escrituracao.getDescritor().getListaMetadadosBloco()) {

			// Block K gets its records only when field IND_ESC_CONS of Registro0000 is "S".
			if (bloco.getId().equals("K") && !resistro0000.getCampo("IND_ESC_CONS").getValor().equals("S")) {
				continue;
			}

			// Checking before inserting lets this method run again without duplicating records,
			// e.g. for block "C" it checks "C001", then "C990".
			if (! UtilRegistro.existeRegistro(null, persistencia, escrituracao.getDescritor(), bloco.getId() + "001")) {
				persistencia.getRegistroDAO().inserir(new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "001"), true));
			}

			if (! UtilRegistro.existeRegistro(null, persistencia, escrituracao.getDescritor(), bloco.getId() + "990")) {
				persistencia.getRegistroDAO().inserir(new Registro(0L, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "990"), true));
			}

		}

	}

}
