package br.gov.tordetra.vepxml.comum.sped.registro.totalizador;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

/**
 * Gera no banco os registros de abertura (x001) e encerramento (x990) de cada bloco, com o
 * indicador de movimento e a quantidade de linhas, e os totalizadores 9900 (um por tipo de
 * registro) e 9999 (total de linhas).
 */
public class ControleGerarAberturaFechamentoTotalizadores {

	protected DescritorEscrituracao descritor;
	protected IPersistencia persistencia;
	protected FabricaObjetosVep fabricaObjetos;
	/** Id do campo indicador de movimento dos registros de abertura (IND_MOV, IND_DAD). */
	protected String idCampoIndicadorMovimento;
	/**
	 * Null until gerarControleOcorrencia runs. The methods that read counts must run after it.
	 */
	protected IControleOcorrencia controleOcorrencia;

	public ControleGerarAberturaFechamentoTotalizadores(DescritorEscrituracao descritor, IPersistencia persistencia,
			FabricaObjetosVep fabricaObjetos, String idCampoIndicadorMovimento) {
		this.descritor = descritor;
		this.persistencia = persistencia;
		this.fabricaObjetos = fabricaObjetos;
		this.idCampoIndicadorMovimento = idCampoIndicadorMovimento;
	}

	/**
	 * Gera todos os registros: abertura/encerramento que faltam (o 9001 e o 9990 também, antes dos
	 * 9900, que os contam), 9900, a contagem no banco (o 9999 conta um), os valores de
	 * abertura/encerramento e o 9999.
	 */
	public void gerarRegistros() throws ExcecaoAcessoPersistencia {
		// Order matters: x001/x990 exist before the 9900s so they are counted, the 9900s exist
		// before the count, and the count exists before the x001/x990 values and the 9999 use it.
		List<MetadadosBloco> listaBlocos = descritor.getListaMetadadosBloco();
		gerarAberturaEEncerramentoDeBloco(listaBlocos);
		gerarRegistrosTotalizadores9900();
		gerarControleOcorrencia();
		setarValoresNaAberturaEEncerramentoDeBloco(listaBlocos);
		gerarRegistroTotalizador9999();
	}

	protected IRegistroDAO dao() {
		return persistencia.getRegistroDAO();
	}

	/** 1 para os registros que têm pai no leiaute (o pai é único: x001, 9001), 0 para os de primeiro nível. */
	protected long idPai(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getMetadadosRegistroPai() != null ? 1L : 0L;
	}

	/** Cria os registros x001 e x990 que faltam nos blocos dados. */
	protected void gerarAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos) {
		for (MetadadosBloco bloco : listaBlocos) {
			for (String sufixo : new String[] { "001", "990" }) {
				MetadadosRegistro metadados = descritor.getMetadadosRegistro(bloco.getId() + sufixo);
				// Only missing records are created. Existing ones are kept, and blocks with no
				// x001/x990 in the layout are skipped.
				if (metadados != null && dao().selecionarQuantidade(metadados) == 0) {
					dao().inserir(new Registro(idPai(metadados), metadados, true));
				}
			}
		}
	}

	/**
	 * Preenche o indicador de movimento dos x001 (0: bloco com dados além da abertura e do
	 * encerramento; 1: sem dados) e a quantidade de linhas dos x990 (QTD_LIN_x, ou o último campo)
	 * dos blocos dados, pela contagem de gerarControleOcorrencia.
	 */
	protected void setarValoresNaAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos) {
		for (MetadadosBloco bloco : listaBlocos) {
			// The block count includes its own x001 and x990.
			long linhasBloco = controleOcorrencia.getOcorrenciaBloco(bloco.getId());
			MetadadosRegistro abertura = descritor.getMetadadosRegistro(bloco.getId() + "001");
			if (abertura != null) {
				MetadadosCampo campo = idCampoIndicadorMovimento == null ? null : abertura.getMetadadosCampo(idCampoIndicadorMovimento);
				// A block with only x001 and x990 counts 2 and gets "1"; one more record makes 3
				// and gets "0". Without the field id, the field at position 1 is used.
				atualizarCampo(abertura, campo != null ? campo.getId() : null, 1, linhasBloco > 2 ? "0" : "1");
			}
			MetadadosRegistro encerramento = descritor.getMetadadosRegistro(bloco.getId() + "990");
			if (encerramento != null) {
				MetadadosCampo campo = encerramento.getMetadadosCampo("QTD_LIN_" + bloco.getId());
				// Without a QTD_LIN_ field for the block, the last field of the x990 gets the
				// count.
				atualizarCampo(encerramento, campo != null ? campo.getId() : null, encerramento.getMetadadosCampos().size() - 1,
						String.valueOf(linhasBloco));
			}
		}
	}

	/** Grava o valor no campo (pelo id ou, sem ele, pela posição) do primeiro registro do tipo. */
	private void atualizarCampo(MetadadosRegistro metadados, String idCampo, int posicao, String valor) {
		Registro registro = dao().selecionarPrimeiroRegistro(metadados, new ArrayList<>());
		if (registro == null) {
			return;
		}
		Campo campo = idCampo != null ? registro.getCampo(idCampo)
				: posicao > 0 && posicao < registro.getCampos().size() ? registro.getCampo(posicao) : null;
		// The record is written only when the value changes.
		if (campo != null && !valor.equals(campo.getValor())) {
			campo.setValor(valor);
			dao().atualizar(registro);
		}
	}

	/** Conta as ocorrências de cada tipo de registro no banco (controleOcorrencia); o 9999 conta sempre um. */
	protected void gerarControleOcorrencia() {
		if (controleOcorrencia == null) {
			controleOcorrencia = new ControleOcorrencia(descritor);
		}
		controleOcorrencia.resetarControleOcorrencia();
		for (MetadadosRegistro metadados : descritor.getMetadadosRegistros().values()) {
			long quantidade = dao().selecionarQuantidade(metadados);
			// The 9999 is inserted only after this count, so an absent 9999 is counted as the one
			// that will be added.
			if ("9999".equals(metadados.getId()) && quantidade == 0) {
				quantidade = 1;
			}
			// Types with no records are not added to the count.
			if (quantidade > 0) {
				controleOcorrencia.incrementaOcorrenciaRegistro(metadados, quantidade);
			}
		}
	}

	/** Gera um 9900 para cada tipo de registro presente (o do próprio 9900 por último). */
	protected void gerarRegistrosTotalizadores9900() {
		MetadadosRegistro metadados9900 = descritor.getMetadadosRegistro("9900");
		if (metadados9900 == null) {
			return;
		}
		// Old 9900s are removed so a rerun does not duplicate them.
		dao().removerTodos(metadados9900);
		for (String idRegistro : descritor.getListaIdRegistros()) {
			if (!idRegistro.equals(metadados9900.getId())) {
				gerarRegistro9900(descritor.getMetadadosRegistro(idRegistro));
			}
		}
		// Last, so its count covers every 9900 just inserted plus itself. Example: 10 types
		// present give 10 records, so it reports 11.
		gerarRegistro9900(metadados9900);
	}

	/** Gera o 9900 de um tipo de registro, se há registros dele (o 9999 e o próprio 9900 contam um a mais). */
	protected void gerarRegistro9900(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadados9900 = descritor.getMetadadosRegistro("9900");
		long quantidade = dao().selecionarQuantidade(metadadosRegistro);
		// The 9900 for 9900 counts itself before it is inserted. An absent 9999 counts the one
		// inserted later; a present one is counted as it is.
		if (metadadosRegistro.getId().equals("9900") || (metadadosRegistro.getId().equals("9999") && quantidade == 0)) {
			quantidade++;
		}
		if (quantidade > 0) {
			// Needs the 9900 in the layout with fields REG_BLC and QTD_REG_BLC; without them this
			// fails. gerarRegistrosTotalizadores9900 checks only that the 9900 exists.
			Registro registro = new Registro(idPai(metadados9900), metadados9900, true);
			registro.getCampo("REG_BLC").setValor(metadadosRegistro.getId());
			registro.getCampo("QTD_REG_BLC").setValor(String.valueOf(quantidade));
			dao().inserir(registro);
		}
	}

	/** Gera o 9999 com o total de linhas. */
	protected void gerarRegistroTotalizador9999() {
		MetadadosRegistro metadados9999 = descritor.getMetadadosRegistro("9999");
		if (metadados9999 == null) {
			return;
		}
		// Removed and reinserted so exactly one 9999 remains.
		dao().removerTodos(metadados9999);
		dao().inserir(new Registro(idPai(metadados9999), metadados9999, true));
		// The total comes from gerarControleOcorrencia, which already counted this 9999 as one.
		atualizarTotalizador("9999", "QTD_LIN");
	}

	/** Grava no campo do registro totalizador dado a quantidade total de linhas. */
	protected void atualizarTotalizador(String registro, String campo) throws ExcecaoAcessoPersistencia {
		Registro reg = dao().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro(registro), new ArrayList<>());
		if (reg != null && reg.getCampo(campo) != null) {
			reg.getCampo(campo).setValor(String.valueOf(controleOcorrencia.getOcorrenciaTotalArquivo()));
			dao().atualizar(reg);
		}
	}
}
