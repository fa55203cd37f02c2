/*
 * Rebuilds the structural records of an accounting escrituração held in persistence: block opening
 * and closing records, the 9900 and 9999 totalizers, the QTD_LIN counts in I030 and J900, and a
 * fixed IND_DAD value. gerarRegistros sets the order. A missing J900 is first built from I030 and
 * 0000. Then openings and closings for every block are generated, and the totals fill
 * controleOcorrencia before atualizarTotalizador reads it. Block 9 is rebuilt next, and IND_DAD is
 * set last. The inherited fields descritor, persistencia, fabricaObjetos and controleOcorrencia
 * hold the state that all the steps share.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.vepxml.comum.sped.registro.totalizador.ControleGerarAberturaFechamentoTotalizadores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ControleGerarAberturaFechamentoTotalizadoresContabil extends ControleGerarAberturaFechamentoTotalizadores {

	public ControleGerarAberturaFechamentoTotalizadoresContabil(DescritorEscrituracao descritor,
																IPersistencia persistencia,
																FabricaObjetosVep fabricaObjetos,
																String idCampoIndicadorMovimento) {
		super(descritor, persistencia, fabricaObjetos, idCampoIndicadorMovimento);
	}

	@Override
	public void gerarRegistros() {
		List<MetadadosBloco> listaBlocos = descritor.getListaMetadadosBloco();
		// parseInt throws NumberFormatException when the descriptor id is not numeric; only ids
		// below 9000 go through the J900 step.
		if (Integer.parseInt(descritor.getId()) < 9000) {
			long qtdJ900 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J900"));
			Registro reg0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<FiltroCampoValorComparador>());
			Registro regI030 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("I030"), new ArrayList<FiltroCampoValorComparador>());
			// A J900 is created only when none exists, so running generation again neither
			// duplicates nor changes an existing one.
			if (qtdJ900 == 0) {
				// Fields are copied from the first I030 and the first 0000; NAT_LIVRO is filled
				// from the I030 field named NAT_LIVR.
				Registro regJ900 = new Registro(1, descritor.getMetadadosRegistro("J900"), true);
				regJ900.getCampo("NOME").setValor(regI030.getCampo("NOME").getValor());
				regJ900.getCampo("NUM_ORD").setValor(regI030.getCampo("NUM_ORD").getValor());
				regJ900.getCampo("NAT_LIVRO").setValor(regI030.getCampo("NAT_LIVR").getValor());
				regJ900.getCampo("DT_INI_ESCR").setValor(reg0000.getCampo("DT_INI").getValor());
				regJ900.getCampo("DT_FIN_ESCR").setValor(reg0000.getCampo("DT_FIN").getValor());
				persistencia.getRegistroDAO().inserir(regJ900);
			}
		}
		gerarAberturaEEncerramentoDeBloco(listaBlocos);
		gerarRegistrosTotalizadores9900();
		gerarControleOcorrencia();
		setarValoresNaAberturaEEncerramentoDeBloco(listaBlocos);
		gerarRegistroTotalizador9999();
		// Both QTD_LIN updates come after gerarControleOcorrencia, whose total
		// atualizarTotalizador writes, and each runs only when its record exists.
		if (UtilRegistro.existeRegistro(null, persistencia, descritor, "I030")) {
			atualizarTotalizador("I030", "QTD_LIN");
		}
		if (UtilRegistro.existeRegistro(null, persistencia, descritor, "J900")) {
			atualizarTotalizador("J900", "QTD_LIN");
		}
		// Block 9's opening and closing are recreated after every total above has been written.
		MetadadosBloco metadadosBloco = descritor.getMetadadosBloco("9");
		gerarAberturaEEncerramentoDeBloco(Collections.singletonList(metadadosBloco));
		setarValoresNaAberturaEEncerramentoDeBloco(Collections.singletonList(metadadosBloco));
		// Runs last so it finds the opening records inserted by the steps above.
		corrigirIndDados(listaBlocos);
	}

	/**
	 * Preenche o campo IND_DAD do registro de abertura de cada bloco quando a tabela de
	 * valores válidos desse campo admite um único valor.
	 */
	private void corrigirIndDados(List<MetadadosBloco> listaBlocos) {
		for (MetadadosBloco metaBloco : listaBlocos) {
			// The opening record id is the block id followed by "001", so block J gives J001.
			MetadadosRegistro metadadosRegistroAberturaBloco = descritor.getMetadadosRegistro(metaBloco.getId() + "001");
			MetadadosCampo metadadosCampoIndicadorMovimento = metadadosRegistroAberturaBloco.getMetadadosCampo("IND_DAD");
			Set<String> valoresValidos = metadadosCampoIndicadorMovimento.getMetadadosValorValido().getValorDescricao().keySet();
			// With zero or several valid values the field is left untouched.
			if (valoresValidos.size() == 1) {
				String valor = valoresValidos.iterator().next();
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistroAberturaBloco, new ArrayList<FiltroCampoValorComparador>());
				// A block whose opening was skipped or refused has no record here and is passed
				// over.
				if (registro != null) {
					registro.getCampo(metadadosCampoIndicadorMovimento.getId()).setValor(valor);
					persistencia.getRegistroDAO().atualizar(registro);
				}
			}
		}
	}
	/**
	 * Writes the file-wide occurrence total as text into the given field of the first record of
	 * that type, so a total of 1234 makes QTD_LIN "1234"; without such a record nothing changes.
	 */
	@Override
	protected void atualizarTotalizador(String registro, String campo) {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor
				.getMetadadosRegistro(registro), filtro);
		if (reg != null) {
			reg.getCampo(campo).setValor(String.valueOf(controleOcorrencia.getOcorrenciaTotalArquivo()));
			persistencia.getRegistroDAO().atualizar(reg);
		}
	}

	/**
	 * Gera os registros de abertura e encerramento dos blocos
	 */
	@Override
	protected void gerarAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos) {
		MetadadosRegistro metaC040 = descritor.getMetadadosRegistro("C040");
		// A descriptor without C040 counts as zero C040 records, which makes block C skipped
		// below.
		long qtdRegC040 = metaC040 != null ? persistencia.getRegistroDAO().selecionarQuantidade(metaC040) : 0;
		for (MetadadosBloco metaBloco : listaBlocos) {
			// && binds before ||: K is always skipped, C goes on only when at least one C040
			// exists, block 9 is never skipped, and any other block is skipped when its 001 record
			// is absent. For example C with qtdRegC040 = 0 is skipped; with 3 it goes on if C001
			// exists.
			if ((!metaBloco.getId().equals("9") && !UtilRegistro.existeRegistro(null, persistencia, descritor, metaBloco.getId() + "001"))
					|| (metaBloco.getId().equals("K") || metaBloco.getId().equals("C")) && (!metaBloco.getId().equals("C") || qtdRegC040 <= 0)) {
				continue;
			}
			MetadadosRegistro metadadosRegistroAberturaBloco = descritor.getMetadadosRegistro(metaBloco.getId() + "001");
			// Read before the removal below so that its id can be carried over.
			Registro aberturaAnterior = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistroAberturaBloco, new ArrayList<FiltroCampoValorComparador>());
			persistencia.getRegistroDAO().removerTodos(metadadosRegistroAberturaBloco);
			// The parent id is 1 when the opening's metadata has a parent record, otherwise 0.
			long idPai = metadadosRegistroAberturaBloco.getMetadadosRegistroPai() != null ? 1L : 0L;
			Registro reg = new Registro(idPai, metadadosRegistroAberturaBloco, true);
			// The block's records point at their opening by its id: the regenerated one keeps it.
			if (aberturaAnterior != null) {
				reg.setId(aberturaAnterior.getId());
			}
			// The old opening is already removed, so if this check refuses the new one the block
			// is left without an opening.
			if (registroPodeExistirReg(reg)) {
				persistencia.getRegistroDAO().inserir(reg);
			}
			MetadadosRegistro metadadosRegistroFechamentoBloco = descritor.getMetadadosRegistro(metaBloco.getId() + "990");
			persistencia.getRegistroDAO().removerTodos(metadadosRegistroFechamentoBloco);
			// The closing is a fresh record with no id carried over, using the same parent id as
			// the opening.
			reg = new Registro(idPai, metadadosRegistroFechamentoBloco, true);
			if (registroPodeExistirReg(reg)) {
				persistencia.getRegistroDAO().inserir(reg);
			}
		}
	}
	/**
	 * Decides whether a generated record may be inserted. Only a FACULTATIVO_COM_CLASSE record is
	 * checked, by building its class through fabricaObjetos, and it is refused only when that
	 * class answers NAO_DEVE_EXISTIR; every other case allows it.
	 */
	private boolean registroPodeExistirReg(Registro reg) {
		if (fabricaObjetos == null) { // Sem fábrica de objetos o registro sempre pode existir.
			return true;
		}
		// Se está na classe significa que a obrigatoriedade foi passada via Java. Também tem que verificar.
		if (reg.getMetadadosRegistro().getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
			IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos.getInstancia(reg.getMetadadosRegistro().getMetadadoObrigatoriedade());
			return obrigatoriedade.getObrigatoriedade(reg, reg.getMetadadosRegistro(), null) != EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		return true;
	}

}
