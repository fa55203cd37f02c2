/*
 * Adds the B020 IND_OPER/COD_PART index to bookkeeping databases of acts 13 to 16, doing so for
 * each act only when the act's current descriptor version equals a fixed target version.
 * criarIndices passes four triples (current version, descriptor id, target version) to
 * criarIndice. That method selects the matching bookkeepings from the master database, opens each
 * one's persistence and runs named queries that check for the table and the index before creating
 * the index.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.ArrayList;
import java.util.List;

public class CompatibilidadeCriarIndiceB020IndOperCodPartParaAtoCotepe13a16 {

	public CompatibilidadeCriarIndiceB020IndOperCodPartParaAtoCotepe13a16() {
		super();
	}

	public void criarIndices() throws ExcecaoBanco {

		String descritorAlvo;
		String versaoAlvo;
		String versaoVigente;
		
		// For example, if the current version for act 16 structure 2 is "3", bookkeepings stored
		// with descriptor 16002 and version 3 are processed; any other current version skips act
		// 16 entirely.
		versaoVigente = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_016_ESTRUTURA_002.getDescritorVigente().getVersao();
		descritorAlvo = "16002";
		versaoAlvo = "3";
		criarIndice(versaoVigente, descritorAlvo, versaoAlvo);
		
		versaoVigente = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_015_ESTRUTURA_002.getDescritorVigente().getVersao();
		descritorAlvo = "15002";
		versaoAlvo = "4";
		criarIndice(versaoVigente, descritorAlvo, versaoAlvo);
		
		versaoVigente = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_014_ESTRUTURA_003.getDescritorVigente().getVersao();
		descritorAlvo = "14003";
		versaoAlvo = "8";
		criarIndice(versaoVigente, descritorAlvo, versaoAlvo);
		
		versaoVigente = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_013_ESTRUTURA_002.getDescritorVigente().getVersao();
		descritorAlvo = "13002";
		versaoAlvo = "10";
		criarIndice(versaoVigente, descritorAlvo, versaoAlvo);
	}

	private void criarIndice(String versaoVigente, String desritorAlvo, String versaoAlvo) throws ExcecaoBanco {

		try {

			List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
			IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
			ParametroFiltro parametroFiltroIdDescritor = new ParametroFiltro("enumXmlDescritorEscrituracao", desritorAlvo, EnumComparadores.IGUAL);
			ParametroFiltro parametroFiltroVersaoDescritor = new ParametroFiltro("versaoDoDescritorEscrituracaoUtilizadoValidacao", versaoAlvo, EnumComparadores.IGUAL);

			// Version strings are compared exactly, so "3" and "03" do not match.
			if (versaoVigente.equals(versaoAlvo)) {
				
				filtro.add(parametroFiltroIdDescritor);
				filtro.add(parametroFiltroVersaoDescritor);

				List<EscrituracaoFiscal> escrituracoes = daoEscrituracao.selecionarObjetosComFiltro(filtro);

				for ( EscrituracaoFiscal escrituracao : escrituracoes ) {

					IPersistencia persistenciaEscrituracao = PersistenciaFiscalPVA.getSingleton().abrirPersistencia(escrituracao);

					// The query returns a count in the QTD field, and a value of 1 means table
					// B020 exists in this database.
					IIteradorRegistro iterador = persistenciaEscrituracao.getRegistroDAO().executarPesquisa("EXISTE_TABELA_B020", null);
					Registro registro = null;
					if (iterador.hasNext()) {
						registro = iterador.proximo();
					}
					// Each iterator is closed before the next query is run on the same
					// persistence.
					iterador.fechar();
					// No row, or a count other than 1, skips the index step; a non-numeric QTD
					// makes parseInt throw NumberFormatException.
					if (registro != null && Integer.parseInt(registro.getCampo("QTD").getValor()) == 1) {

						iterador = persistenciaEscrituracao.getRegistroDAO().executarPesquisa("EXISTE_IDX_B020_IND_OPER_COD_PART", null);
						registro = null;
						if (iterador.hasNext()) {
							registro = iterador.proximo();
						}
						iterador.fechar();
						// A count of 0 means the index is absent, so a second run does not try to
						// create it again.
						if (registro != null && Integer.parseInt(registro.getCampo("QTD").getValor()) == 0) {

							persistenciaEscrituracao.getRegistroDAO().executarPesquisa("CRIAR_INICE_B020_IND_OPER_COD_PART", null);
						}
					}
					// The persistence is closed after the checks whether or not the index was
					// created.
					persistenciaEscrituracao.fecharPersistencia();
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// The first access failure is rethrown as ExcecaoBanco, which stops the remaining
			// bookkeepings and, because criarIndices does not catch it, the remaining acts.
			throw FabricaExcecao.getExcecaoBanco(e);
		}

	}

}
