/*
 * Copies data from a previous ECD database into block C records of the current bookkeeping. run
 * performs the copy steps in a fixed order, and the lists returned by some steps are passed to the
 * next ones. The gerar overloads copy one record type: they delete every existing destination
 * record, count the source rows to size the progress bar, and then map each source row onto a new
 * destination record by field ID. Each new record receives a sequential id and is written through
 * temporary files in a batch insert that is flushed to the database at the end.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as version 2 of IControleRecuperarDadosEcdAnterior, applicable only to layout module
 * version 9, with a new instance created for each use.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 9, versaoFinal = 9)
@VersaoServico(singleton = false, interfaceServico = IControleRecuperarDadosEcdAnterior.class, versao = 2)
public class ControleRecuperarDadosEcdAnteriorV2 extends ControleRecuperarDadosEcdAnterior {

	@Override
	public void run() {
		// Cleared at the start and set true at the end of run. Either exception type is recorded
		// through registrarExcecao rather than rethrown.
		recuperacaoSucesso = false;
		try {
			tituloAcaoProgressiva = "Gerando Bloco C";
			gerarC040();
			// I050 is copied under the single parent with ID 1, whereas C051 and C052 take their
			// parent ids from each source row returned by OBTER_C051_C052.
			gerar("I050", "C050");
			gerar("I051", "C051", EnumQueries.OBTER_C051_C052.name());
			gerar("I052", "C052", EnumQueries.OBTER_C051_C052.name());
			// The I150 ids returned here drive gerarFilhosC155, and the J005 ids from gerarC600
			// drive gerarC650, so these calls must keep this order.
			List<Long> listaIdsI150 = gerarListaC150();
			gerarFilhosC155(listaIdsI150);
			List<Long> idsJ005 = gerarC600();
			gerarC650(idsJ005);
		} catch (ExcecaoManipulacaoArquivo | IOException e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		}
		recuperacaoSucesso = true;
	}

	
	protected void gerar(String origem, String destino) throws IOException, ExcecaoManipulacaoArquivo {
		gerar(origem, destino, true, EnumQueries.OBTER_REG_BD.name());
	}

	protected void gerar(String origem, String destino, String idQuery) throws IOException, ExcecaoManipulacaoArquivo {
		gerar(origem, destino, false, idQuery);
	}

	/**
	 * When paiUnico is true, source rows are filtered by ID_PAI=1 and every copy hangs under
	 * parent 1. Otherwise the query receives the parent record types of both destination and
	 * origin, and each row must supply ID_PAI_DESTINO.
	 */
	protected void gerar(String origem, String destino, boolean paiUnico, String idQuery) throws IOException,	ExcecaoManipulacaoArquivo {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		MetadadosRegistro metadadosRegistroDestino = escrituracao.getDescritor().getMetadadosRegistro(destino);
		// Existing destination records are removed first, so running the copy again replaces them
		// instead of adding duplicates.
		registroDAO.removerTodos(metadadosRegistroDestino);

		MetadadosRegistro metadadosRegistroOrigem = escrituracao.getDescritor().getMetadadosRegistro(origem);

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		if (paiUnico) {
			parametros.add(new ParametroCampoValor("ID_PAI", "1"));
		} else {
			parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistroDestino.getMetadadosRegistroPai().getId()));
			parametros.add(new ParametroCampoValor("REG_PAI_ORIGEM", metadadosRegistroOrigem.getMetadadosRegistroPai().getId()));
		}

		parametros.add(new ParametroCampoValor("BD", this.ecdOrigem.getNomeBD()));
		parametros.add(new ParametroCampoValor("REG", origem));

		// The companion query "COUNT_" + idQuery returns one row whose first column holds the
		// total, used as the progress maximum.
		try (IIteradorRegistro registros = registroDAO.executarPesquisa("COUNT_" + idQuery, parametros)) {
			totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
			atualAcaoProgressiva = 0;
		}

		try (IIteradorRegistro registrosOrigem = registroDAO.executarPesquisa(metadadosRegistroOrigem, idQuery, parametros)) {
			ControleOcorrencia controleOcorrencia = new ControleOcorrencia(this.escrituracao.getDescritor());
			ControleInsercaoLoteRegistrosEspecificados controleInsercaoLote = 
					new ControleInsercaoLoteRegistrosEspecificados(this.escrituracao.getDescritor(), 
							this.persistencia,
							controleOcorrencia, 
							Arrays.asList(destino));
			controleInsercaoLote.criarArquivosTemporarios();
			for (Registro registroOrigem : registrosOrigem) {
				long idPai = 1L;
				if (!paiUnico) {
					idPai = Long.parseLong(registroOrigem.getCampo("ID_PAI_DESTINO").getValor());
				}
				Registro registroDestino = new Registro(idPai, metadadosRegistroDestino);
				// Only fields whose ID also exists in the destination are copied; other source
				// fields are dropped.
				for (Campo campoOrigem : registroOrigem.getCampos()) {
					Campo campoDestino = registroDestino.getCampo(campoOrigem.getID());
					if (campoDestino != null) {
						campoDestino.setValor(campoOrigem.getValor());
					}
				}
				// REG is overwritten because the copied value still names the source type, for
				// example I050 instead of C050.
				registroDestino.getCampo("REG").setValor(destino);
				controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
				// The id is the occurrence count for the destination type right after it is
				// incremented, so the copied records receive consecutive ids.
				registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));
				controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);
				atualAcaoProgressiva++;
			}
			// Rows reach the database only at this flush, after the whole iteration has finished.
			controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
			controleInsercaoLote.removeArquivosTemporarios();
		}
	}

}
