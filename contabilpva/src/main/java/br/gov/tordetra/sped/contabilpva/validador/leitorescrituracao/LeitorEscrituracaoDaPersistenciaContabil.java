/*
 * Reads stored bookkeeping records back from persistence one at a time, in depth-first order. It
 * walks the block metadata, then each block's record metadata, then the child records of the
 * current parent. A DAO iterator is fetched for each record metadata. When a level's metadata runs
 * out, reading returns to the parent level through the stack. When the blocks run out too, an end
 * marker is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.util.ArrayList;

public class LeitorEscrituracaoDaPersistenciaContabil extends LeitorEscrituracaoDaPersistenciaDefault {

	/**
	 * Construtor padrão
	 * 
	 * @param persistenciaEscrituracao
	 * @param descritorEscrituracao
	 * @param verificarAlteracaoRegistro
	 * @throws ExcecaoLeitorEscrituracao
	 */
	public LeitorEscrituracaoDaPersistenciaContabil(IPersistencia persistenciaEscrituracao, DescritorEscrituracao descritorEscrituracao, boolean verificarAlteracaoRegistro) throws ExcecaoLeitorEscrituracao {
		super(persistenciaEscrituracao, descritorEscrituracao, verificarAlteracaoRegistro);
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
		try {
			// An empty child query leaves the loop running, so it simply moves on to the next
			// record metadata.
			while (iteradorRegistro == null || !iteradorRegistro.hasNext()) {
				if (metadadosRegistrosCorrente.size() <= indiceMetadadosRegistroCorrente) {
					if(!pilhaMetadadosRegistros.empty()) {
						// Restores the parent level's state and re-checks it instead of treating a
						// finished child level as the end.
						retornarParaLeituraDoPai();
						continue;
					}
					else {
						if (metadadosBlocos.size() <= indiceMetadadosBlocoCorrente) {
							if (!iteradorRegistro.hasNext()) {
								qtdRegistrosLidos = qtdRegistrosEscrituracao;
							}
							// Returns a marker with a null line and isRegistro false, not null,
							// once every block is exhausted.
							Registro registro = new Registro();
							registro.setLinhaLida(null);
							registro.setIsRegistro(false);
							return registro;
						}
						else {
							metadadosRegistrosCorrente = ((MetadadosBloco) metadadosBlocos.get(indiceMetadadosBlocoCorrente)).getMetadadosRegistros();
							indiceMetadadosBlocoCorrente++;
							indiceMetadadosRegistroCorrente = 0;
						}
					}
				}

				// The index is advanced after the query, so the next pass tries the following
				// record metadata under the same idPai.
				iteradorRegistro = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosFilhos((MetadadosRegistro) metadadosRegistrosCorrente.get(indiceMetadadosRegistroCorrente), idPai, new ArrayList<Integer>());
				indiceMetadadosRegistroCorrente++;
			}
			try {
				// proximo has already advanced past a corrupted row, so rethrowing it does not
				// block later reads. Otherwise the corrupted record is used as read.
				registroAtual = iteradorRegistro.proximo();
			} catch (ExcecaoRegistroCorrompido e){
				// lançar a exceção depois que o ponteiro do iterador avançou para o proximo registro
				if (verificarAlteracaoRegistro){
					throw e;
				}
				registroAtual = e.getRegistroCorrompido();
			}
			// Only records whose metadata declare children open a new level, so the next call
			// descends before reading any siblings.
			if (!registroAtual.getMetadadosRegistro().getMetadadosRegistros().isEmpty()) {
				prepararLeituraDosRegistrosFilhos();
			}

			registroAtual.setIsRegistro(true);
			qtdRegistrosLidos++;

			tratarRegistroLido();

			return registroAtual;

		} catch (ExcecaoRegistroCorrompido e) {
			// Rethrown unchanged so the generic catch below does not wrap it.
			throw e;
		} catch (Exception e) {
			// Every other failure reaches the caller wrapped as
			// ExcecaoLeitorEscrituracao.
			throw new ExcecaoLeitorEscrituracao("Erro durante a leitura da escrituração do banco", e);
		}

	}

}
