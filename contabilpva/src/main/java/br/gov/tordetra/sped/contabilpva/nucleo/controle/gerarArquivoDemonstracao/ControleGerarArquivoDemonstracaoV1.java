/*
 * Exports a reduced copy of an escrituração to a file and reports whether such an export is
 * possible. exportarArquivo deep-copies the descriptor and strips every register whose id starts
 * with K or C, plus a fixed list of other registers. It then drops the K and C blocks, opens the
 * escrituração's database with the pruned descriptor and copies the resulting export stream to the
 * destination under a progress display. podeExportarDemonstracoes answers from the descriptor id
 * and a count query alone.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoDemonstracao;

import br.gov.tordetra.comum.mensagem.ExcecaoNaoChecada;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.stream.CopiaStreamComHashAcaoProgressiva;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.ExcecaoNaoChecadaGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IInteracaoGerarArquivo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Classe que gerencia a exportacao de arquivos da escrituracao do SPED contabil
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleGerarArquivoDemonstracoes.class, versao = 1)
public class ControleGerarArquivoDemonstracaoV1 implements IControleGerarArquivoDemonstracoes {

	/**
	 * Exportar arquivo.
	 *
	 * @param escrituracaoFiscal O objeto {@link Escrituracao}
	 * @param caminhoDestino O String
	 * @param mostrarProgresso O objeto {@link IMostrarProgresso}
	 * @param interacaoUsuario O objeto {@link IInteracaoGerarArquivo}
	 * @return true se o arquivo foi exportado
	 */
	public boolean exportarArquivo(Escrituracao escrituracaoFiscal, String caminhoDestino,
			IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario) {

		// Set only on cancellation and on rethrown failures; when true, the finally block deletes
		// whatever was written to the destination.
		boolean canceladoOuErro = false;
		try {
			if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino,
					MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem(), interacaoUsuario)) {
				return false;
			}

			// The deep copy made through serialization keeps the removals below from altering the
			// descriptor held by the escrituração itself.
			DescritorEscrituracao descritor = SerializationUtils.clone(escrituracaoFiscal.getDescritor());

			// Collects every K- and C-prefixed register id and then appends the fixed ids; all of
			// them are removed from the copy, so only the remaining registers are exported.
			List<String> listaRegistros = descritor.getListaIdRegistros()
					.stream().filter( reg -> reg.startsWith("K") || reg.startsWith("C"))
					.collect(Collectors.toList());

			listaRegistros.addAll(Arrays.asList("0007", "0150", "0180", "I012", "I015", "I020", "I050", "I051", "I052",
					"I053", "I075", "I100", "I150", "I151", "I155", "I157", "I200", "I250", "I300", "I310", "I350", "I355",
					"I500", "I510", "I550"));

			removeRegistros(descritor, listaRegistros);

			// Once their registers are gone, the K and C block metadata are removed as well.
			descritor.getListaMetadadosBloco().remove(descritor.getMetadadosBloco("K"));
			descritor.getListaMetadadosBloco().remove(descritor.getMetadadosBloco("C"));

			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);

            // The database is opened with the pruned copy rather than the escrituração's own
            // descriptor, and the same copy drives the reader and the export stream.
            IPersistencia persistencia = FachadaVepModuloPersistencia
            	.getGerentePersistencia(descritor)
            	.abrirPersistencia(escrituracaoFiscal.getNomeBD(), descritor, configuracoes);

			ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, descritor, false);
			InputStreamComProgresso inputStream = ControleEscrituracao.getSingleton()
					.getInputStreamExportarEscrituracao(leitorEscrituracao, descritor, persistencia);

			FileOutputStream outputStream = new FileOutputStream(caminhoDestino);
			CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva
				= new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
			mostrarProgresso.setTituloAcao("Exportando arquivo...");
			// iniciar runs the copy while driving the progress display, and true is returned only
			// after it completes without throwing.
			ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
			controleProgresso.iniciar();

			return true;
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			canceladoOuErro = true;
			return false;
		} catch (ExcecaoArquivo errArq) {
			// File and reader failures are shown to the user and passed to the exception handler,
			// then reported as false.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(errArq.getMessage());
			TratadorExcecao.getSingleton().tratarExcecao(errArq);
			return false;
		} catch (ExcecaoLeitorEscrituracao e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("Houve um erro ao conectar ao banco de dados.\nPor " +
					"favor feche o PVA e abra novamente!");
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		} catch (ExcecaoNaoChecada e) {
			// Unchecked errors of this program pass through unchanged, and any other exception is
			// wrapped in ExcecaoNaoChecadaGerarArquivo; in both cases the destination file is
			// deleted before the exception propagates.
			canceladoOuErro = true;
            throw e;
		} catch (Exception e) {
			canceladoOuErro = true;
			throw new ExcecaoNaoChecadaGerarArquivo("Erro ao exportar arquivo demonstrações", e);
		} finally {
			if (canceladoOuErro) {
				ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
			}
		}
	}


	/**
	 * Remove do descritor os registros informados, inclusive da hierarquia do bloco a que pertencem.
	 */
	private void removeRegistros(DescritorEscrituracao descritor, List<String> listaIds) {
		for (String id : listaIds) {
			List<MetadadosRegistro> listaPai = descritor.getMetadadosBloco(id.substring(0, 1)).getMetadadosRegistros();
			MetadadosRegistro metaDescritor = descritor.getMetadadosRegistro(id);
			removeRegistroFilho(descritor, metaDescritor, listaPai);
			// Besides the hierarchy, the id is also dropped from the descriptor's register
			// metadata and from its id list.
			descritor.getMetadadosRegistros().remove(id);
			descritor.getListaIdRegistros().remove(id);
		}
	}


	/**
	 * Procura recursivamente o registro na lista e nos filhos, removendo a primeira ocorrencia encontrada.
	 */
	private boolean removeRegistroFilho(DescritorEscrituracao descritor, MetadadosRegistro metaDescritor, List<MetadadosRegistro> lista) {

		// Tries the current level first, and descends into each child's list in order only if the
		// register is not there, stopping at the first nested call that returns true. For example,
		// when the register sits under the second top-level entry, the top-level remove fails, the
		// first child's subtree returns false, and the second child's subtree removes it. Returns
		// false when no level contains the register.
		boolean removeu = lista.remove(metaDescritor);
		Iterator<MetadadosRegistro> iterator = lista.iterator();
		MetadadosRegistro meta;
		while (!removeu && iterator.hasNext()) {
			meta = iterator.next();
			removeu = removeRegistroFilho(descritor, metaDescritor, meta.getMetadadosRegistros());
		}
		return removeu;
	}





	@Override
	public boolean podeExportarDemonstracoes(Escrituracao escrituracaoFiscal) {

		// Descriptors whose id parses below 2000 return false at once, before any database is
		// opened.
		if (Integer.parseInt(escrituracaoFiscal.getDescritor().getId()) < 2000) {
			return false;
		}

		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);

		IPersistencia persistencia = FachadaVepModuloPersistencia
		    	.getGerentePersistencia(escrituracaoFiscal.getDescritor())
		    	.abrirPersistencia(escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);


		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		long count = 0;

		// Each row of the EXISTE_DEMONSTRACAO query carries three numeric fields, and these are
		// summed across all rows. For example, a single row of 0, 3 and 0 gives 3 and returns
		// true, while no rows or all zeros return false.
		IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.EXISTE_DEMONSTRACAO.toString(), null);

		while (registros.hasNext()) {
			Registro registro = registros.proximo();
			count += Long.parseLong(registro.getCampo(0).getValor());
			count += Long.parseLong(registro.getCampo(1).getValor());
			count += Long.parseLong(registro.getCampo(2).getValor());
		}
		return count > 0;
	}

}
