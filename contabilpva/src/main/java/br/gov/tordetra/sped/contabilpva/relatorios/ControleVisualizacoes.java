/*
 * Decides whether each report view should be offered for one imported file. After the file entity
 * is set through setEntidadeDeArquivoImportado, existeVisualizacaoNoBD answers per report type.
 * Some types depend only on the file's state, some on a companion file beside it, and the
 * signature report on comparing sizes. The rest run a COUNT query, built by obterConsultaBase,
 * through a DAO taken from the persistence layer's report factory. The authentication,
 * deauthentication and notification cases also record the companion file's path on the entity when
 * that file exists.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.dao.interfaces.IDaoControleVisualizacao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;

import java.io.File;

/**
 * <p>
 * Classe para a determinação da visibilidade de botões.
 * </p>
 * 
 */
public class ControleVisualizacoes {
	/**
	 * Obtained once in the constructor and used only for the COUNT queries of the default case.
	 */
	private IDaoControleVisualizacao dao;
	/**
	 * Must be set before existeVisualizacaoNoBD is called, since every branch reads it.
	 */
	private EntidadeDeArquivoImportado entidadeDeArquivoImportado;

	/**
	 * Construtor da classe de controle de visualizações
	 * 
	 */
	public ControleVisualizacoes(PersistenciaEntidadeDeArquivoImportado persistencia) {
		dao = persistencia.getFabricaDAORelatorios().getDaoControleVisualizacao();
	}

	public boolean existeVisualizacaoNoBD(EnumRelatorios enumRelatorios) throws ExcecaoBanco {
		boolean retorno = false;
		String caminhoArquivoComplementar ="";
		switch (enumRelatorios) {
		case OUTRAS_INFORMACOES:
			// This view is offered in any state except editing.
			return entidadeDeArquivoImportado.getEstado() != EnumEstadoEscrituracao.EM_EDICAO;
		case RELATORIO_RECIBO_TRANSMISSAO:
			// The receipt view needs a synchronized file and a .REC file whose name
			// ControleArquivos derives from the file's location.
			if (!entidadeDeArquivoImportado.getEstado().isArquivoSincronizado()) return false;
			return new Arquivo(ControleArquivos.getSingleton().getNomeArquivo(entidadeDeArquivoImportado.getLocalizacaoArquivo(), ".REC")).exists();
		case VISUALIZAR_TERMO_AUTENTICACAO:
			if (!entidadeDeArquivoImportado.getEstado().isArquivoSincronizado()) return false;
			caminhoArquivoComplementar = ControleArquivos.getSingleton().getNomeArquivo(entidadeDeArquivoImportado.getLocalizacaoArquivo(), ".aut");
			// Besides answering true, it stores the .aut path on the entity as the companion file
			// to show; the .des and .not cases below do the same with their own extensions.
			if (new Arquivo(caminhoArquivoComplementar).exists()) {
				entidadeDeArquivoImportado.setLocalizacaoArquivoComplementar(caminhoArquivoComplementar);
				return true;
			};
			return false;
		case VISUALIZAR_TERMO_DESAUTENTICACAO:
			if (!entidadeDeArquivoImportado.getEstado().isArquivoSincronizado()) return false;
			caminhoArquivoComplementar = ControleArquivos.getSingleton().getNomeArquivo(entidadeDeArquivoImportado.getLocalizacaoArquivo(), ".des");
			if (new Arquivo(caminhoArquivoComplementar).exists()) {
				entidadeDeArquivoImportado.setLocalizacaoArquivoComplementar(caminhoArquivoComplementar);
				return true;
			};
			return false;
		case VISUALIZAR_NOTIFICACAO:
			if (!entidadeDeArquivoImportado.getEstado().isArquivoSincronizado()) return false;
			caminhoArquivoComplementar = ControleArquivos.getSingleton().getNomeArquivo(entidadeDeArquivoImportado.getLocalizacaoArquivo(), ".not");
			if (new Arquivo(caminhoArquivoComplementar).exists()) {
				entidadeDeArquivoImportado.setLocalizacaoArquivoComplementar(caminhoArquivoComplementar);
				return true;
			};
			return false;
		default: 
			// The signature report is decided from the file on disk, not from the database.
			if (EnumRelatorios.RELATORIO_DADOS_ASSINATURA == enumRelatorios) {
				retorno = existeAssinatura();
			} else {
				// Any other report is offered when the DAO finds records with the query from
				// obterConsultaBase.
				retorno = dao.existeVisualizacaoNoBD(obterConsultaBase(enumRelatorios));
			}
			return retorno;
		}
		
	}

	private boolean existeAssinatura() {
		if (!entidadeDeArquivoImportado.getEstado().isArquivoSincronizado()) return false;
		File arquivo = new File(entidadeDeArquivoImportado.getLocalizacaoArquivo());
		if (!arquivo.exists()) return false;
		// A recorded size of zero or less gives false; otherwise a length that differs from the
		// size without signature counts as signed, for example 1000 recorded and 1250 on disk
		// gives true, while 1000 on both gives false.
		return entidadeDeArquivoImportado.getTamanhoSemAssinatura() > 0 && entidadeDeArquivoImportado.getTamanhoSemAssinatura() != arquivo.length();
	}

	/**
	 * Builds the COUNT query for a report type; any type not listed gets an empty string.
	 */
	private String obterConsultaBase(EnumRelatorios enumRelatorios) {
		String consultaBase = "SELECT COUNT(*) as totalRegistros FROM ";
		switch (enumRelatorios) {
		case OUTRAS_INFORMACOES:
			consultaBase += " reg_j005 INNER JOIN reg_j800 ON reg_j005.ID = reg_j800.ID_PAI;";
			break;
		case BALANCETE_DIARIO_CONTA:
			consultaBase += "reg_i300; ";
			break;
		case BALANCETE_DIARIO_DATA:
			consultaBase += "reg_i300; ";
			break;
		case BALANCETE_MENSAL:
			consultaBase += "reg_i155; ";
			break;
		case BALANCO_PATRIMONIAL_J100:
			consultaBase += " reg_j005 INNER JOIN reg_j100 ON reg_j005.ID = reg_j100.ID_PAI;";
			break;
		case DRE_J150:
			consultaBase += " reg_j005 INNER JOIN reg_j150 ON reg_j005.ID = reg_j150.ID_PAI;";
			break;
		case DLPA:
			// DLPA and DMPL read the same J210 rows and differ only by IND_TIP, '0' for DLPA and
			// '1' for DMPL.
			consultaBase += " reg_j005 INNER JOIN reg_j210 ON reg_j005.ID = reg_j210.ID_PAI WHERE IND_TIP = '0';";
			break;
		case DMPL:
			consultaBase += " reg_j005 INNER JOIN reg_j210 ON reg_j005.ID = reg_j210.ID_PAI WHERE IND_TIP = '1';";
			break;
		case CENTRO_CUSTO_I100:
			consultaBase += " reg_i100;";
			break;
		case HISTORICO_PADRAO_I075:
			consultaBase += " reg_i075;";
			break;
		case PLANO_DE_CONTAS_I050:
			consultaBase += " reg_i050;";
			break;
		// The journal and the ledger both count I200 rows.
		case DIARIO:
			consultaBase += " reg_i200;";
			break;
		case RAZAO:
			consultaBase += " reg_i200;";
			break;
		case RAZAO_AUXILIAR:
			consultaBase += " reg_i510;";
			break;
		case TERMO_ABERTURA_ENCERRAMENTO:
			// Opening and closing terms count I030 rows joined to J900 rows that have the same
			// parent.
			consultaBase += " reg_i030 INNER JOIN reg_j900 ON reg_j900.ID_PAI = reg_i030.ID_PAI;";
			break;
		case RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO:
			consultaBase += " reg_J900;";
			break;
		case DADOS_IDENTIFICACAO_ECD:
			consultaBase += "reg_0000";
			break;
		case EMPRESAS_CONSOLIDADAS:
			consultaBase += "reg_k100";
			break;
		case PLANO_CONTAS_CONSOLIDADO:
			consultaBase += "reg_k200";
			break;
		case SALDO_CONTAS_CONSOLIDADAS:
			consultaBase += "reg_K300";
			break;
		case ASSINANTES_ESCRITURACAO:
			consultaBase += "reg_j930";
			break;
		case ASSINANTES_TERMO_SUBSTITUICAO:
			consultaBase += "reg_j932";
			break;
		case AUDITORES_INDEPENDENTES:
			consultaBase += "reg_j935";
			break;
		default:
			consultaBase = "";
		}
		return consultaBase;
	}

	/**
	 * @param entidadeDeArquivoImportado
	 *            the entidadeDeArquivoImportado to set
	 */
	public void setEntidadeDeArquivoImportado(EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
		this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
	}

}
