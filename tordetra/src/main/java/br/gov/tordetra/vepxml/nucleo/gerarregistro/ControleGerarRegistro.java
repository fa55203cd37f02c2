package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoGerador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Gera os registros declarados nos geradores do descritor, registro a registro na ordem do arquivo:
 * primeiro os geradores de registros faltantes de todos os registros, depois os demais (ao terminar
 * a leitura: uma chamada com os metadados; ao ler registro: uma chamada por registro gravado).
 */
public class ControleGerarRegistro implements IControleGerarRegistro {

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected IPersistencia persistencia;

	@Override
	public void gerarRegistros(FabricaObjetosVep fabricaObjetos) throws ExcecaoGeracaoRegistro {
		// The order matters: every missing-record generator of every record type runs before any
		// generator of another kind, of any type.
		gerar(fabricaObjetos, true);
		gerar(fabricaObjetos, false);
	}

	private void gerar(FabricaObjetosVep fabricaObjetos, boolean faltantes) throws ExcecaoGeracaoRegistro {
		for (String idRegistro : descritor.getListaIdRegistros()) {
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
			for (MetadadosGeradorRegistro metadadosGerador : metadadosRegistro.getMetadadosGeradorRegistros()) {
				// Picks the generators that belong to this pass: missing-record generators in the
				// first pass, every other kind in the second.
				if ((metadadosGerador.getTipo() == EnumTipoGerador.GERADOR_REGISTROS_FALTANTES) == faltantes) {
					invocarGerador(fabricaObjetos.getInstancia(metadadosGerador), metadadosRegistro);
				}
			}
		}
	}

	/** Chama o gerador pela interface que ele implementa (a primeira, nesta ordem). */
	protected void invocarGerador(Object gerador, MetadadosRegistro metadadosRegistro) throws ExcecaoGeracaoRegistro {
		try {
			// When a generator implements more than one of these interfaces, it is called only
			// through the first one matched here.
			if (gerador instanceof IGeradorRegistrosFaltantes) {
				((IGeradorRegistrosFaltantes) gerador).gerarRegistro(metadadosRegistro);
			} else if (gerador instanceof IGeradorAoTerminarLeituraDeTodosRegistros) {
				((IGeradorAoTerminarLeituraDeTodosRegistros) gerador).gerarRegistro(metadadosRegistro);
			} else if (gerador instanceof IGeradorAoLerRegistro) {
				// Lê todos antes de gerar: o gerador grava registros e a seleção não pode estar aberta.
				List<Registro> registros = new ArrayList<>();
				IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
				try {
					for (Registro registro : iterador) {
						registros.add(registro);
					}
				} finally {
					// Closed even when iteration fails, and always before any generator call can
					// write records.
					iterador.fechar();
				}
				for (Registro registro : registros) {
					((IGeradorAoLerRegistro) gerador).gerarRegistro(registro);
				}
			} else {
				// A null instance also ends here; the class then shows as null in the message.
				throw new ExcecaoGeracaoRegistro("O gerador do registro " + metadadosRegistro.getId() + " ("
						+ (gerador == null ? null : gerador.getClass().getName()) + ") não é um gerador de registros.");
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures, from the selection or from any generator, reach callers only
			// as ExcecaoGeracaoRegistro.
			throw new ExcecaoGeracaoRegistro(e);
		}
	}
}
