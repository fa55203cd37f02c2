/*
 * Turns the Y800 records read through the report DAO into RTF entries for the current
 * escrituracao, each entry a display label and a file path. getArrayCaminhosRTF calls
 * getListaOffsetsY800, which maps the DAO result onto OffsetsY800 objects, and then builds one
 * array row per record. A static helper copies a byte range of a file into a temporary .rtf file,
 * and the handle to that file is kept in a static field shared by all instances.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.demonscontabil.outrasinfor.controle;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoOutrasInformacoes;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsY800;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

public class ControleOutrasInformacoes extends ControleGerarRelatorioAbstrato {

		private IDaoOutrasInformacoes daoOutrasInformacoes;
		private Escrituracao escrituracao;
		/**
		 * Shared by every instance and replaced on each call of separarConteudoEConverter; each
		 * file it points to is registered for deletion when the JVM exits.
		 */
		private static File arqTempSaidaRTF = null;

		public ControleOutrasInformacoes(PersistenciaEscrituracao persistencia,
				Escrituracao escrituracao) {

				daoOutrasInformacoes = persistencia.getFabricaDAORelatorios()
						.getDaoOutrasInformacoes();

				this.escrituracao = escrituracao;
		}

		/**
		 * An instance of OffsetsY800 is passed as the type into which each DAO row is mapped; any
		 * exception while reading or mapping goes to TratadorExcecao, and the method then returns
		 * null instead of a list.
		 */
		private List<OffsetsY800> getListaOffsetsY800() {

				List<OffsetsY800> listaY800 = null;

				try {
						listaY800 = CustomResultSet.getListDomainEnt(
								new OffsetsY800(), daoOutrasInformacoes.getRegY800());
				} catch (Exception e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
				}

				return listaY800;
		}

		public String[][] getArrayCaminhosRTF() throws ExcecaoErroSistema {

				String path = System.getProperty("user.dir");
				List<OffsetsY800> listaY800 = this.getListaOffsetsY800();

				// If the list lookup failed the error was already passed to the handler; that
				// case and an empty list both yield a zero-row array.
				if (listaY800 == null) {
						return new String[0][2];
				}
				// Each row holds the label at index 0 and the path at index 1, in DAO order; for
				// example, the first record with DESC_RTF "Notas" gets "RTF - 1 - Notas", and a
				// null description gives just "RTF - 1".
				String[][] retorno = new String[listaY800.size()][2];

				int index = 0;
				for (OffsetsY800 offsetsY800 : listaY800) {
						retorno[index][0] = "RTF - "
								+ (index + 1)
								+ (offsetsY800.getDESC_RTF() != null ? " - " + offsetsY800.getDESC_RTF()
										: ""); // Nome
						// Descriptor ids below 9000 get the stored ARQ_RTF prefixed with the
						// working directory (user.dir) and the platform separator, while other ids
						// use ARQ_RTF unchanged; a non-numeric id makes parseInt throw
						// NumberFormatException.
						if (Integer.parseInt(this.getEscrituracao().getDescritor()
								.getId()) < 9000) {

								retorno[index][1] = path + File.separator
										+ offsetsY800.getARQ_RTF(); // Endereco do RTF
						} else {
								retorno[index][1] = offsetsY800.getARQ_RTF(); // Endereco do RTF
						}
						index++;
				}

				return retorno;
		}

		private Escrituracao getEscrituracao() {
				return this.escrituracao;
		}
		/**
		 * Copies the bytes from byteInicial up to byteFinal of the file at path into a new temp
		 * file and returns the temp file's path, reading at most 1024 bytes per pass. For example,
		 * 100 to 2600 reads 1024, then 1024, then the remaining 452; after that the requested
		 * length is 0, read returns 0 and the loop stops. The loop also stops early at end of
		 * file.
		 */
		private static String separarConteudoEConverter(String path, long byteInicial,
				long byteFinal) {

				String caminhosRTF = "";

				byte[] buffer = new byte[1024];
				int quantidadeDeBytes = 1024;

				// READ ARQUIVO
				try {
						arqTempSaidaRTF = File.createTempFile("saidaRTF", ".rtf");
				} catch (IOException e1) {
						TratadorExcecao.getSingleton().tratarExcecao(e1);
				}
				arqTempSaidaRTF.deleteOnExit();
				caminhosRTF = arqTempSaidaRTF.getPath();

				try (RandomAccessFile file = new RandomAccessFile(path, "r");
						OutputStream saida = new FileOutputStream(arqTempSaidaRTF);) {

						int length;
						file.seek(byteInicial);
						// a leitura ocorre 1024 bytes por vez
						if (byteFinal - byteInicial < 1024) {
								quantidadeDeBytes = (int) (byteFinal - byteInicial);
						}
						while ((length = file.read(buffer, 0, quantidadeDeBytes)) > 0) {
								saida.write(buffer, 0, length);
								byteInicial += length;
								if (byteFinal - byteInicial < 1024) {
										quantidadeDeBytes = (int) (byteFinal - byteInicial);
								}
						}
				} catch (FileNotFoundException e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
				} catch (IOException e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
				}

				return caminhosRTF;
		}

}
